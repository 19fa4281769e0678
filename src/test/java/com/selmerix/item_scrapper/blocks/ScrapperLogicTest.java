/*
 * Integration tests of the hammer's scrapping rules, each run by scrap on a fresh world. scrap
 * writes one config entry for an item with the sword recipe and any extra files, places a scrapper
 * holding the item, hits it and returns the sorted output stacks. It also sets the player and
 * scrapper fields that the assertions read after each call. The tests cover hit counting and
 * hammer wear, rounding, durability and stack-size scaling, and loot tables with overflow. They
 * also cover gun-pack and other recipe sources and explosions.
 */
package com.selmerix.item_scrapper.blocks;

import static com.selmerix.item_scrapper.TestWorld.POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.TestWorld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import standin.Game;

class ScrapperLogicTest {
    /**
     * Overwritten by every scrap call, so assertions after a call see that call's world.
     */
    private ServerPlayer player;
    private ScrapperBlockEntity scrapper;

    /** A world with the given config for the item, a Scrapper holding count of it, hit hits times. */
    private List<String> scrap(ItemLike item, int count, String itemId, String entry, int hits, String... files) {
        // The config file is always named "test", and the entry is wrapped in a JSON array.
        List<String> all = new ArrayList<>(List.of(TestWorld.scrapConfig("test", itemId, "[" + entry + "]")));
        all.addAll(List.of(TestWorld.SWORD_RECIPE, TestWorld.SWORD_RECIPE_JSON));
        all.addAll(List.of(files));
        player = TestWorld.start(all.toArray(new String[0]));
        scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(item, count));
        TestWorld.hitWithHammer(player, POS, hits);
        return outputs();
    }

    private List<String> outputs() {
        List<String> outputs = new ArrayList<>();
        for (int i = 0; i < scrapper.getOutputItemHandler().getSlots(); i++) {
            // Empty slots are skipped, so the result lists only filled slots, sorted by their
            // "count item" text.
            if (!scrapper.getOutputItemHandler().getStackInSlot(i).m_41619_()) outputs.add(scrapper.getOutputItemHandler().getStackInSlot(i).toString());
        }
        return outputs.stream().sorted().toList();
    }

    @Test
    void hammerHitsScrapAnItemIntoItsRecipeIngredients() {
        // One of two required hits gives nothing yet, but the hammer already takes one point of
        // wear.
        assertEquals(List.of(), scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, ""), 1));
        assertEquals(1, player.m_21205_().m_41773_());
        // The second hit finishes: 100% of the sword recipe returns 2 ingots and 1 stick, empties
        // the input, wears the hammer again and plays the anvil sound and crit particles.
        Game.hit(player, POS);

        assertEquals(List.of("1 minecraft:stick", "2 minecraft:iron_ingot"), outputs());
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        assertEquals(2, player.m_21205_().m_41773_());
        assertTrue(Game.level().sounds.contains("minecraft:block.anvil.land"));
        assertTrue(Game.level().particles.contains("SimpleParticleType[name=crit]"));
    }

    @Test
    void weakHitsAndOtherItemsDoNothingAndTheHammerBreaksAfter64Hits() {
        scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, ""), 0);
        // At 0.1 attack strength the hits are ignored: no wear and no progress.
        player.attackStrength = 0.1f;
        Game.hit(player, POS);
        Game.hit(player, POS);
        assertEquals(0, player.m_21205_().m_41773_());
        assertEquals(0.0, scrapper.scrapperLogic.getCurrentHits());

        // A stick is not the hammer, so a full-strength hit adds no progress.
        TestWorld.hold(player, Items.f_42398_, 1);
        player.attackStrength = 1.0f;
        Game.hit(player, POS);
        assertEquals(0.0, scrapper.scrapperLogic.getCurrentHits());

        // With the input empty, hits still wear the hammer: 63 hits give 63 wear and the 64th
        // breaks it to an empty stack.
        scrapper.getInputItemHandler().setStackInSlot(0, ItemStack.f_41583_);
        TestWorld.hitWithHammer(player, POS, 63);
        assertEquals(63, player.m_21205_().m_41773_());
        Game.hit(player, POS);
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void roundingTypesDecideHowPartsAreRounded() {
        // 40% of 2 ingots is 0.8 and of 1 stick is 0.4. Standard rounding gives 1 ingot and no
        // stick, FLOOR gives nothing and CEILING gives 1 of each.
        String entry = TestWorld.recipeEntry("minecraft:iron_sword", 40, 40, ",'roundingType':'%s'");
        assertEquals(List.of("1 minecraft:iron_ingot"), scrap(Items.f_42383_, 1, "minecraft:iron_sword", entry.formatted("standard"), 2));
        assertEquals(List.of(), scrap(Items.f_42383_, 1, "minecraft:iron_sword", entry.formatted("FLOOR"), 2));
        // FLOOR returned nothing, yet the sword was still consumed.
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        assertEquals(List.of("1 minecraft:iron_ingot", "1 minecraft:stick"), scrap(Items.f_42383_, 1, "minecraft:iron_sword", entry.formatted("CEILING"), 2));
    }

    @Test
    void remainingDurabilityAndStackSizeScaleTheReturn() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        // 125 of the iron sword's 250 durability is set, so the durability multiplier halves the
        // return. 2 ingots become 1, and 1 stick becomes 0.5, floored to 0.
        sword.m_41721_(125);
        String durability = TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, ",'useDurabilityMultiplier':true,'roundingType':'FLOOR'");
        // scrap loads a plain sword, so zero hits are used here and the damaged sword replaces it
        // before hitting.
        scrap(Items.f_42383_, 1, "minecraft:iron_sword", durability, 0);
        scrapper.getInputItemHandler().setStackInSlot(0, sword);
        TestWorld.hitWithHammer(player, POS, 2);
        assertEquals(List.of("1 minecraft:iron_ingot"), outputs());

        // The nugget recipe takes 4 ingots, and amountForMaxReturn 4 means four nuggets give the
        // full return.
        String nuggets = TestWorld.recipeEntry("test:nuggets", 100, 100, "").replace("'amountForMaxReturn':1", "'amountForMaxReturn':4");
        String[] recipe = {"data/test/recipes/nuggets.json",
                "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'minecraft:iron_ingot'},{'item':'minecraft:iron_ingot'},"
                        + "{'item':'minecraft:iron_ingot'},{'item':'minecraft:iron_ingot'}],'result':{'item':'minecraft:iron_nugget'}}"};
        // Two nuggets are half of four, so they give 2 of the 4 ingots and both are consumed.
        assertEquals(List.of("2 minecraft:iron_ingot"), scrap(Items.f_42749_, 2, "minecraft:iron_nugget", nuggets, 2, recipe));
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        // Six nuggets are capped at four consumed, returning all 4 ingots and leaving 2 nuggets.
        assertEquals(List.of("4 minecraft:iron_ingot"), scrap(Items.f_42749_, 6, "minecraft:iron_nugget", nuggets, 2, recipe));
        assertEquals(2, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    void lootTableConfigsGiveTheTablesDropsAndOverflowFallsOnTheGround() {
        // The table rolls 21 stacks of 64 diamonds from one hit.
        String entry = "{'lootable':{'lootTable':'test:scrap'},'requiredHits':1}";
        String[] table = {"data/test/loot_tables/scrap.json", "{'pools':[{'rolls':21,'entries':[{'type':'minecraft:item','name':'minecraft:diamond',"
                + "'functions':[{'function':'minecraft:set_count','count':64}]}]}]}"};
        List<String> outputs = scrap(Items.f_42398_, 3, "minecraft:stick", entry, 1, table);

        // Twenty stacks fill the output slots and the 21st, 64 diamonds, falls on the ground.
        assertEquals(20, outputs.size());
        assertTrue(outputs.stream().allMatch("64 minecraft:diamond"::equals));
        assertEquals(64, Game.level().entities.stream().mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum());
        // Only one of the three sticks is consumed per scrap.
        assertEquals(2, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    void unknownRecipesComeFromTaczGunPacksAndPointBlankRecipesGiveTheirIngredients() throws IOException {
        // Builds two gun packs under tacz: a plain folder with a gun recipe and a zip with an
        // attachment recipe.
        TestWorld.delete(Path.of("tacz"));
        TestWorld.write(Path.of("tacz/folder_pack/data/tacz/recipes/gun/ak47.json"),
                "{'materials':[{'item':{'item':'minecraft:iron_ingot'},'count':5}],'result':{'type':'gun','id':'tacz:ak47'}}");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Path.of("tacz/zip_pack.zip")))) {
            zip.putNextEntry(new ZipEntry("data/tacz/recipes/attachments/scope.json"));
            zip.write("{\"materials\":[{\"item\":{\"tag\":\"forge:ingots/iron\"},\"count\":2}]}".getBytes());
        }
        // The scope recipe names a tag, so the tag must exist for it to resolve to iron ingots.
        String[] tag = {"data/forge/tags/items/ingots/iron.json", "{'values':['minecraft:iron_ingot']}"};

        // tacz:ak47 is not a datapack recipe; its 5 ingots come from the gun pack folder.
        assertEquals(List.of("5 minecraft:iron_ingot"), scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("tacz:ak47", 100, 100, ""), 2));
        assertEquals(List.of("2 minecraft:iron_ingot"), scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("tacz:scope", 100, 100, ""), 2, tag));
        // recipeId becomes an array, so both recipes add up: 2 + 5 = 7 ingots and 1 stick.
        String both = TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, "").replace("'minecraft:iron_sword'", "['minecraft:iron_sword','tacz:ak47']");
        assertEquals(List.of("1 minecraft:stick", "7 minecraft:iron_ingot"), scrap(Items.f_42383_, 2, "minecraft:iron_sword", both, 2));
        // amountForMaxReturn 1 consumes one of the two swords.
        assertEquals(1, scrapper.getInputItemHandler().getStackInSlot(0).m_41613_());

        String[] smelting = {"data/minecraft/recipes/iron_nugget_from_smelting.json", "{'type':'minecraft:smelting','ingredient':{'item':'minecraft:iron_sword'},'result':'minecraft:iron_nugget'}"};
        // For this smelting recipe the scrap gives back one nugget and consumes the sword.
        assertEquals(List.of("1 minecraft:iron_nugget"), scrap(Items.f_42383_, 1, "minecraft:iron_sword",
                TestWorld.recipeEntry("minecraft:iron_nugget_from_smelting", 100, 100, ""), 2, smelting));
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());

        String[] pointBlank = {"data/pointblank/recipes/m4.json", "{'type':'pointblank:default','ingredients':[{'item':'minecraft:diamond','count':3},"
                + "{'item':'minecraft:stick','count':1}],'result':{'item':'minecraft:iron_sword'}}"};
        // Point Blank ingredients carry their own counts, giving 3 diamonds and 1 stick.
        assertEquals(List.of("1 minecraft:stick", "3 minecraft:diamond"),
                scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("pointblank:m4", 100, 100, ""), 2, pointBlank));
    }

    @Test
    void anExplosionEmptiesTheScrapper() {
        // An explosion chance of 100 makes the explosion happen on the finishing hit, with power
        // 3.
        scrap(Items.f_42383_, 1, "minecraft:iron_sword", TestWorld.recipeEntry("minecraft:iron_sword", 100, 100, ",'explosionChance':100,'explosionPower':3"), 0);
        scrapper.getOutputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42415_));
        TestWorld.hitWithHammer(player, POS, 1);

        // The explosion clears both the new output and the pre-placed diamond, and empties the
        // input, at the block centre.
        assertEquals(List.of(), outputs());
        assertTrue(scrapper.getInputItemHandler().getStackInSlot(0).m_41619_());
        assertEquals(List.of("3.0 TNT at 0.5 64.5 0.5"), Game.level().explosions);
    }
}
