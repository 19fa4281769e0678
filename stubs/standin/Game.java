// Stand-in host (not Minecraft's or Forge's code): starts a server world on a datapacks folder, connects the
// client of one player, ticks, reloads, and does the game's part of a player's actions (place, hit, use, break,
// key press, tooltip, rendering, the mods list's config button), calling the mod as the game would.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Game {
    public static MinecraftServer server;
    public static Path worldFolder;
    public static final Jei JEI = new Jei();
    private static final Map<BlockEntity, BlockEntityRenderer<BlockEntity>> RENDERERS = new HashMap<>();

    public static MinecraftServer startServer(Path worldFolder) {
        ModLoader.load();
        Game.worldFolder = worldFolder;
        server = new MinecraftServer();
        ServerLifecycleHooks.currentServer = server;
        reload();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public static ServerLevel level() { return server.m_129783_(); }

    /** What /reload does: the world's datapacks read again, then every reload listener the mod added. */
    public static void reload() {
        DataPacks packs = new DataPacks(worldFolder.resolve("datapacks"));
        StandInRegistry.of(Registries.f_256913_).setTags(packs.itemTags());
        server.setData(packs.recipes(), packs.lootTables());
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        event.getListeners().forEach(listener -> listener.reload(packs));
        if (Minecraft.m_91087_().f_91073_ != null) Minecraft.m_91087_().f_91073_.setRecipeManager(server.m_129894_());
    }

    /** A player logs in with the client: the client gets the level's blocks and block entities, then the server's login event. */
    public static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(level(), name);
        player.connectedToClient = true;
        ClientLevel clientLevel = new ClientLevel(server.m_129894_());
        level().trackingClients.add(clientLevel);
        for (Map.Entry<BlockPos, BlockState> block : new ArrayList<>(level().blocks().entrySet())) {
            clientLevel.m_7731_(block.getKey(), block.getValue(), 3);
            level().sendUpdateTo(clientLevel, block.getKey());
        }
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(clientLevel, name, player.m_150109_());
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        JEI.start();
        return player;
    }

    /** The client leaves the world. */
    public static void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        JEI.stop();
        level().trackingClients.clear();
        server.m_6846_().m_11314_().removeIf(player -> player.connectedToClient);
        Minecraft.m_91087_().f_91073_ = null;
        Minecraft.m_91087_().f_91074_ = null;
        RENDERERS.clear();
    }

    public static void stopServer() {
        if (Minecraft.m_91087_().f_91073_ != null) leave();
        ServerLifecycleHooks.currentServer = null;
        server = null;
    }

    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        // Only block entities tick here; the game also ticks entities, blocks and weather between
        // these two events.
        level().tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
    }

    /** The player, standing two blocks back from pos and facing the given way, uses the block item in hand on the block below pos. */
    public static InteractionResult place(ServerPlayer player, BlockPos pos, Direction facing) {
        player.m_6034_(pos.m_123341_() + 0.5 - 2 * facing.m_122429_(), pos.m_123342_(), pos.m_123343_() + 0.5 - 2 * facing.m_122431_());
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof BlockItem item)) return InteractionResult.PASS;
        return item.m_40576_(new BlockPlaceContext(level(), player, stack, pos, facing));
    }

    /** A left click on the block: the block's attack on both sides. */
    public static void hit(ServerPlayer player, BlockPos pos) {
        level().m_8055_(pos).m_60734_().m_6256_(level().m_8055_(pos), level(), pos, player);
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        if (client != null) client.m_8055_(pos).m_60734_().m_6256_(client.m_8055_(pos), client, pos, Minecraft.m_91087_().f_91074_);
    }

    /** A right click on the block. */
    public static InteractionResult use(ServerPlayer player, BlockPos pos) {
        BlockState state = level().m_8055_(pos);
        // The block's use is called directly here, with no PlayerInteractEvent.RightClickBlock
        // posted first as Forge does.
        return state.m_60734_().m_6227_(state, level(), pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(pos));
    }

    /** The player breaks the block: playerWillDestroy, then the block is removed. */
    public static void breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level().m_8055_(pos);
        // No BreakEvent and no playerDestroy here, so nothing drops; the game's survival break
        // fires the event and drops the block's loot.
        state.m_60734_().m_5707_(level(), pos, state, player);
        level().m_7471_(pos, false);
    }

    /** The client presses a key while looking at a block. */
    public static void pressKey(KeyMapping key, BlockPos lookingAt) {
        Minecraft.m_91087_().f_91077_ = new BlockHitResult(lookingAt);
        key.click();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.key()));
    }

    public static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines;
    }

    /** One frame: every client block entity with a registered renderer is drawn; what was drawn is returned. */
    @SuppressWarnings("unchecked")
    public static List<ItemRenderer.Drawn> render(float partialTicks) {
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        itemRenderer.drawn.clear();
        for (BlockEntity blockEntity : Minecraft.m_91087_().f_91073_.blockEntities().values()) {
            BlockEntityRendererProvider<BlockEntity> provider =
                    (BlockEntityRendererProvider<BlockEntity>) ModLoader.RENDERERS.get(blockEntity.m_58903_());
            if (provider == null) continue;
            // Light is fixed at full brightness and the buffer source is null here; the game
            // passes each block's own light and a real buffer source.
            RENDERERS.computeIfAbsent(blockEntity, b -> provider.m_173570_(new BlockEntityRendererProvider.Context()))
                    .m_6922_(blockEntity, partialTicks, new PoseStack(), null, 0xF000F0, 0);
        }
        return new ArrayList<>(itemRenderer.drawn);
    }

    /** The mods list's Config button. */
    public static Screen openConfigScreen(Screen parent) {
        var factory = (ConfigScreenHandler.ConfigScreenFactory) ModLoadingContext.get().extensionPoints
                .get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        Minecraft.m_91087_().m_91152_(factory.screenFunction().apply(Minecraft.m_91087_(), parent));
        return Minecraft.m_91087_().f_91080_;
    }
}
