// Stand-in for Minecraft 1.20.1's ServerLevel (not the game's code): the server's level; it mirrors block
// changes and block entity updates to the client levels that track it, records particles, and saves and loads
// its blocks and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import standin.StandInRegistry;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<ClientLevel> trackingClients = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    @Override
    public RecipeManager m_7465_() { return server.m_129894_(); }

    /**
     * Records only the particle's name and returns the requested count; the game sends packets and
     * returns how many players received them.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(String.valueOf(particle));
        return count;
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState state) {
        for (ClientLevel client : trackingClients) {
            client.m_7731_(pos, state, 3);
            sendUpdateTo(client, pos);
        }
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Pushes the update to each tracking client at once; the game queues the change and sends
        // it when the chunk broadcasts at the end of the tick.
        for (ClientLevel client : trackingClients) sendUpdateTo(client, pos);
    }

    public void sendUpdateTo(ClientLevel client, BlockPos pos) {
        BlockEntity serverEntity = m_7702_(pos);
        BlockEntity clientEntity = client.m_7702_(pos);
        if (serverEntity != null && clientEntity != null
                && serverEntity.m_58483_() instanceof ClientboundBlockEntityDataPacket packet && packet.m_131708_() != null) {
            clientEntity.handleUpdateTag(packet.m_131708_());
        }
    }

    public CompoundTag save() {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            CompoundTag tag = new CompoundTag();
            BlockPos pos = entry.getKey();
            tag.m_128405_("x", pos.m_123341_());
            tag.m_128405_("y", pos.m_123342_());
            tag.m_128405_("z", pos.m_123343_());
            tag.m_128359_("block", StandInRegistry.of(Registries.f_256747_).getKey(entry.getValue().m_60734_()).toString());
            CompoundTag properties = new CompoundTag();
            entry.getValue().values().forEach((property, value) -> properties.m_128359_(property.m_61708_(), value.toString()));
            tag.m_128365_("properties", properties);
            BlockEntity blockEntity = m_7702_(pos);
            if (blockEntity != null) tag.m_128365_("blockEntity", blockEntity.m_187480_());
            list.add(tag);
        }
        CompoundTag level = new CompoundTag();
        level.m_128365_("blocks", list);
        return level;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag level) {
        for (var element : level.m_128437_("blocks", 10)) {
            CompoundTag tag = (CompoundTag) element;
            BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
            Block block = StandInRegistry.of(Registries.f_256747_).getValue(new ResourceLocation(tag.m_128461_("block")));
            BlockState state = block.m_49966_();
            CompoundTag properties = tag.m_128469_("properties");
            for (Property property : state.values().keySet()) {
                for (Object value : property.m_6908_()) {
                    if (value.toString().equals(properties.m_128461_(property.m_61708_()))) {
                        state = state.m_61124_(property, (Comparable) value);
                    }
                }
            }
            blocks.put(pos, state);
            if (block instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
                if (blockEntity != null) {
                    blockEntity.m_142339_(this);
                    blockEntity.m_142466_(tag.m_128469_("blockEntity"));
                    blockEntities.put(pos, blockEntity);
                }
            }
        }
    }
}
