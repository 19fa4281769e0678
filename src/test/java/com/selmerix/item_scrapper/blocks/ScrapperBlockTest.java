/*
 * Integration tests for the two-block scrapper on a fresh world each: placement and facing,
 * breaking and its drops, right-click extraction from outputs and inputs, and persistence of
 * contents and hits through save, load and client sync.
 */
package com.selmerix.item_scrapper.blocks;

import static com.selmerix.item_scrapper.TestWorld.POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.TestWorld;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import standin.Game;

class ScrapperBlockTest {
    /**
     * A player facing south places the secondary half here, one block west of the main half.
     */
    private static final BlockPos SECONDARY = POS.m_121945_(Direction.WEST);

    /**
     * Every entity in the level is cast to ItemEntity, so any other entity type makes this throw.
     * Sorting on the string form orders by count text first.
     */
    private static List<String> drops() {
        return Game.level().entities.stream().map(e -> ((ItemEntity) e).m_32055_().toString()).sorted().toList();
    }

    @Test
    void placingPutsBothHalvesFacingThePlayerAndBreakingEitherHalfDropsEverything() {
        ServerPlayer player = TestWorld.start();
        // Placing while facing south makes the block face north, toward the player.
        ScrapperBlockEntity scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);

        BlockState main = Game.level().m_8055_(POS);
        BlockState secondary = Game.level().m_8055_(SECONDARY);
        assertEquals(Direction.NORTH, main.m_61143_(ScrapperBlock.FACING));
        assertTrue(main.m_61143_(ScrapperBlock.IS_MAIN));
        assertEquals(Boolean.FALSE, secondary.m_61143_(ScrapperBlock.IS_MAIN));
        // Only the main half owns a block entity; the secondary half has none.
        assertNull(Game.level().m_7702_(SECONDARY));

        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42383_));
        scrapper.getOutputItemHandler().setStackInSlot(3, new ItemStack(Items.f_42416_, 5));
        // Breaking the secondary half must still remove the main half and spill the main half's
        // inventory.
        Game.breakBlock(player, SECONDARY);

        assertEquals(Blocks.f_50016_, Game.level().m_8055_(POS).m_60734_());
        assertEquals(Blocks.f_50016_, Game.level().m_8055_(SECONDARY).m_60734_());
        assertTrue(scrapper.m_58901_());
        // One entry is the scrapper itself, then the input sword and the five output ingots.
        assertEquals(List.of("1 item_scrapper:scrapper_block", "1 minecraft:iron_sword", "5 minecraft:iron_ingot"), drops());
    }

    @Test
    void breakingInCreativeDropsNoScrapperAndAnOccupiedNeighbourBlocksPlacing() {
        ServerPlayer player = TestWorld.start();
        // In creative mode breaking drops nothing, not even the scrapper block.
        player.f_8941_.setGameModeForPlayer(GameType.CREATIVE);
        TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        Game.breakBlock(player, POS);
        assertEquals(List.of(), drops());

        // Flag 3 places the stone block directly, so the secondary half's spot is taken before
        // placing.
        Game.level().m_7731_(SECONDARY, Blocks.f_50069_.m_49966_(), 3);
        TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        // The main position stays air because the second half has no room.
        assertEquals(Blocks.f_50016_, Game.level().m_8055_(POS).m_60734_());
    }

    @Test
    void rightClickTakesOneOutputElseOneInputAndSneakingTakesAll() {
        ServerPlayer player = TestWorld.start();
        ScrapperBlockEntity scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42749_, 3));
        scrapper.getOutputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42416_, 2));
        scrapper.getOutputItemHandler().setStackInSlot(5, new ItemStack(Items.f_42398_, 4));
        TestWorld.hold(player, Items.f_41852_, 0);

        // Using the secondary half acts on the main one: it takes one item from the first
        // non-empty output slot, so the ingots go from 2 to 1.
        Game.use(player, SECONDARY);
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42416_));
        player.m_20260_(true);
        // Sneaking empties every output slot, the last ingot and all four sticks, but leaves the
        // input alone while outputs existed.
        Game.use(player, POS);
        assertEquals(2, player.m_150109_().m_18947_(Items.f_42416_));
        assertEquals(4, player.m_150109_().m_18947_(Items.f_42398_));
        assertEquals(3, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());

        player.m_20260_(false);
        // With outputs empty, a plain use takes one nugget from the input.
        Game.use(player, POS);
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42749_));
        player.m_20260_(true);
        // Sneaking then takes the two remaining nuggets, for three in total.
        Game.use(player, POS);
        assertEquals(3, player.m_150109_().m_18947_(Items.f_42749_));
        assertTrue(Game.level().sounds.contains("minecraft:entity.item.pickup"));

        // All 36 main inventory slots hold full diamond stacks, so extracted items cannot fit and
        // land in the world as one dropped stack.
        for (int i = 0; i < 36; i++) player.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42415_, 64));
        scrapper.getOutputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42416_, 2));
        Game.use(player, POS);
        assertEquals(List.of("2 minecraft:iron_ingot"), drops());
    }

    @Test
    void contentsAndHitsSurviveSaveAndLoadAndTheClientShowsThem() {
        // requiredHits is raised to 9 so three hits leave the scrap in progress with its hit count
        // saved.
        ServerPlayer player = TestWorld.start(TestWorld.scrapConfig("sword", "minecraft:iron_sword",
                "[" + TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, "").replace("'requiredHits':2", "'requiredHits':9") + "]"));
        ScrapperBlockEntity scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42383_));
        scrapper.getOutputItemHandler().setStackInSlot(2, new ItemStack(Items.f_42398_, 7));
        TestWorld.hitWithHammer(player, POS, 3);

        // The client level's copy shows the server contents were synced to it.
        ScrapperBlockEntity client = (ScrapperBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(POS);
        assertEquals("1 minecraft:iron_sword", client.getInputItemHandler().getStackInSlot(0).toString());
        assertEquals("7 minecraft:stick", client.getOutputItemHandler().getStackInSlot(2).toString());

        // A new level loaded from the saved data checks the contents, the hit count and the facing
        // survive a save and load.
        ServerLevel loaded = new ServerLevel(Game.server);
        loaded.load(Game.level().save());
        ScrapperBlockEntity reloaded = (ScrapperBlockEntity) loaded.m_7702_(POS);
        assertEquals("1 minecraft:iron_sword", reloaded.getInputItemHandler().getStackInSlot(0).toString());
        assertEquals("7 minecraft:stick", reloaded.getOutputItemHandler().getStackInSlot(2).toString());
        assertEquals(3.0, reloaded.scrapperLogic.getCurrentHits());
        assertEquals(Direction.NORTH, loaded.m_8055_(POS).m_61143_(ScrapperBlock.FACING));
    }
}
