/*
 * Follows config data from the server to the client side. Logging in, reloading and leaving change
 * what Scrapper_conversionsConfig and TransformConfig hold. SyncConfigDataPacket chunks rebuild
 * the full set only once every chunk has arrived. The place-item key moves a held stack into a
 * scrapper's input slot, and a hammer hit starts a client bounce timer.
 */
package com.selmerix.item_scrapper.data;

import static com.selmerix.item_scrapper.TestWorld.POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.TestWorld;
import com.selmerix.item_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.item_scrapper.client.ClientUtils;
import com.selmerix.item_scrapper.client.KeyBindings;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.configs.json.TransformConfig;
import com.selmerix.item_scrapper.networking.ModNetworking;
import com.selmerix.item_scrapper.packets.SyncConfigDataPacket;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import standin.Game;

class SyncTest {
    /**
     * Its return amount min is 50, as the first test reads back.
     */
    private static final String SWORD_ENTRY = TestWorld.recipeEntry("minecraft:iron_sword", 50, 100, "");
    /**
     * A path and its JSON content, the same pair shape that scrapConfig returns.
     */
    private static final String[] TRANSFORM = {"data/test/item_scrapper/transforms/sword.json", "{'minecraft:iron_sword':{'xLocation':0.2,'scale':0.5}}"};

    /**
     * Flattens the sword config, the transform and any extra pairs into one array for
     * TestWorld.start, and returns its player.
     */
    private static ServerPlayer startWithSwordConfig(String... more) {
        List<String> files = new ArrayList<>(List.of(TestWorld.scrapConfig("sword", "minecraft:iron_sword", "[" + SWORD_ENTRY + "]")));
        files.addAll(List.of(TRANSFORM));
        files.addAll(List.of(more));
        return TestWorld.start(files.toArray(new String[0]));
    }

    @Test
    void loggingInReceivesConfigsAndTransformsReloadsReachThePlayerAndLogoutClearsThem() {
        startWithSwordConfig();
        assertEquals(List.of("minecraft:iron_sword"), List.copyOf(Scrapper_conversionsConfig.getAllConfigs().keySet()));
        assertEquals(50.0, Scrapper_conversionsConfig.getAllConfigs().get("minecraft:iron_sword").get(0).lootable.getReturnAmount().min);
        assertEquals(0.2, TransformConfig.getTransformForItem("minecraft:iron_sword", null).xLocation);

        String[] stick = TestWorld.scrapConfig("stick", "minecraft:stick", "{'lootable':{'lootTable':'test:scrap'},'requiredHits':1}");
        // Writing a second config into the pack and reloading must reach the client without a new
        // login.
        TestWorld.write(TestWorld.PACK.resolve(stick[0]), stick[1]);
        Game.reload();
        assertTrue(Scrapper_conversionsConfig.getAllConfigs().containsKey("minecraft:stick"));

        Game.leave();
        assertEquals(0, Scrapper_conversionsConfig.getAllConfigs().size());
        assertEquals(0, TransformConfig.getAllTransforms().size());
        assertFalse(ScrapperDataManager.isClientSynced());
    }

    @Test
    void aLargePayloadArrivesInChunksInAnyOrderEachChunkCountedOnce() {
        StringBuilder entries = new StringBuilder("{");
        // Four hundred items in one file make the payload large enough to split into three or more
        // packets.
        for (int i = 0; i < 400; i++) entries.append(i == 0 ? "" : ",").append("'test:item_").append(i).append("':[").append(SWORD_ENTRY).append(']');
        ServerPlayer player = TestWorld.start("data/test/item_scrapper/recipes/many.json", entries.append('}').toString());
        assertEquals(400, Scrapper_conversionsConfig.getAllConfigs().size());

        SyncConfigDataPacket[] packets = SyncConfigDataPacket.createChunkedPackets(ScrapperDataManager.getServerConfigs());
        assertTrue(packets.length >= 3, "chunks: " + packets.length);
        // Cleared first so that the counts below come only from these packets.
        ScrapperDataManager.clearClientConfigs();
        // Sends every chunk except the first, from last to second, each one twice. Nothing applies
        // yet, and the size of 400 after packet 0 shows that the repeats were counted once.
        for (int i = packets.length - 1; i > 0; i--) {
            ModNetworking.sendToPlayer(packets[i], player);
            ModNetworking.sendToPlayer(packets[i], player);
        }
        assertEquals(0, Scrapper_conversionsConfig.getAllConfigs().size());
        ModNetworking.sendToPlayer(packets[0], player);
        assertEquals(400, Scrapper_conversionsConfig.getAllConfigs().size());
    }

    @Test
    void thePlaceItemKeyPutsTheHeldItemOnTheScrapperWhenItHasAConfig() {
        ServerPlayer player = startWithSwordConfig(TestWorld.scrapConfig("nugget", "minecraft:iron_nugget", "[" + SWORD_ENTRY + "]"));
        ScrapperBlockEntity scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);

        // This first item is not placed: the hand keeps all 5 and the slot stays empty.
        TestWorld.hold(player, Items.f_42415_, 5);
        Game.pressKey(KeyBindings.PLACE_ITEM_KEY, POS);
        assertEquals(5, player.m_21205_().m_41613_());
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());

        TestWorld.hold(player, Items.f_42383_, 1);
        // Aimed at the position offset WEST from POS, the press still fills the scrapper's slot
        // and plays the item frame sound.
        Game.pressKey(KeyBindings.PLACE_ITEM_KEY, POS.m_121945_(Direction.WEST));
        assertTrue(player.m_21205_().m_41619_());
        assertEquals("1 minecraft:iron_sword", scrapper.getInputItemHandler().getStackInSlot(0).toString());
        assertTrue(Game.level().sounds.contains("minecraft:entity.item_frame.add_item"));

        // With 60 already in the slot, only 4 of the 10 held fit before the stack reaches 64, so 6
        // stay in hand.
        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42749_, 60));
        TestWorld.hold(player, Items.f_42749_, 10);
        Game.pressKey(KeyBindings.PLACE_ITEM_KEY, POS);
        assertEquals(6, player.m_21205_().m_41613_());
        assertEquals(64, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    void aHammerHitMakesTheClientBounceTheScrapperForTheAnimationTicks() {
        ServerPlayer player = startWithSwordConfig();
        TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        // Thirteen idle ticks after placing start no bounce.
        for (int i = 0; i < 13; i++) Game.tick();
        assertFalse(ClientUtils.hasRenderTicks(POS));

        TestWorld.hitWithHammer(player, POS, 1);
        Game.tick();
        // One tick after the hit plus a partial tick of 0.5 gives 1.5, and after a second tick
        // with no partial it reads 2.0.
        assertEquals(1.5f, ClientUtils.getSmoothTick(POS, 0.5f));
        Game.tick();
        assertEquals(2.0f, ClientUtils.getSmoothTick(POS, 0f));
        // After ten more ticks, twelve in all since the hit, the render ticks are gone.
        for (int i = 0; i < 10; i++) Game.tick();
        assertFalse(ClientUtils.hasRenderTicks(POS));
    }
}
