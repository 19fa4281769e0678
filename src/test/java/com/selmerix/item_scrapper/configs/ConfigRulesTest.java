/*
 * Checks the rules ScrapperDataManager follows when it loads scrap configs and picks one for a
 * stack. requiredNbt chooses among several entries for one item. ReturnAmount clamps its bounds
 * and puts them in order. A bad entry in a recipe file is dropped while the rest of that file
 * still loads.
 */
package com.selmerix.item_scrapper.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selmerix.item_scrapper.TestWorld;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig.ReturnAmount;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.TagParser;

import standin.Game;

class ConfigRulesTest {
    @Test
    void requiredNbtChoosesBetweenVariantsAndAConfigWithoutItMatchesAny() {
        // The ak47 entry needs GunId and a nested Attachments.Scope of 1b, while the m4 entry
        // needs only its GunId, so each stack below can match at most one of them.
        TestWorld.start(TestWorld.scrapConfig("gun", "tacz:modern_kinetic_gun", "["
                + TestWorld.recipeEntry("tacz:ak47", 10, 10, ",'requiredNbt':'{GunId:\\\"tacz:ak47\\\",Attachments:{Scope:1b}}'") + ","
                + TestWorld.recipeEntry("tacz:m4", 20, 20, ",'requiredNbt':'{GunId:\\\"tacz:m4\\\"}'") + "]"));
        // An extra key in the stack, here Ammo, does not stop a match.
        assertEquals("tacz:m4", recipeFor("{GunId:\"tacz:m4\",Ammo:30}"));
        // Matching reaches into nested compounds, and Grip beside Scope is ignored.
        assertEquals("tacz:ak47", recipeFor("{GunId:\"tacz:ak47\",Attachments:{Scope:1b,Grip:0b}}"));
        // Scope:1 is an int, not the byte 1b, so the ak47 entry rejects it.
        assertNull(recipeFor("{GunId:\"tacz:ak47\",Attachments:{Scope:1}}"));
        assertNull(recipeFor("{GunId:\"tacz:ak47\"}"));
        // A null tag matches neither entry, since both demand NBT.
        assertNull(ScrapperDataManager.getConfigForItem("tacz:modern_kinetic_gun", null, Game.level()));

        // An entry with no requiredNbt matches a stack tagged with Damage and a stack with no tag
        // alike.
        TestWorld.start(TestWorld.scrapConfig("sword", "minecraft:iron_sword", "[" + TestWorld.recipeEntry("minecraft:iron_sword", 1, 1, "") + "]"));
        assertEquals(1.0, ScrapperDataManager.getConfigForItem("minecraft:iron_sword", TagParser.m_129359_("{Damage:3}"), Game.level()).lootable.getReturnAmount().min);
        assertEquals(1.0, ScrapperDataManager.getConfigForItem("minecraft:iron_sword", null, Game.level()).lootable.getReturnAmount().min);
    }

    private static String recipeFor(String nbt) {
        var config = ScrapperDataManager.getConfigForItem("tacz:modern_kinetic_gun", TagParser.m_129359_(nbt), Game.level());
        return config == null ? null : config.lootable.getRecipeId();
    }

    @Test
    void returnAmountsAreClampedToPercentagesAndSwappedWhenReversed() {
        // -20 rises to 0 and 150 falls to 100.
        ReturnAmount clamped = new ReturnAmount(-20, 150);
        assertEquals(List.of(0.0, 100.0), List.of(clamped.min, clamped.max));
        ReturnAmount swapped = new ReturnAmount(80, 30);
        assertEquals(List.of(30.0, 80.0), List.of(swapped.min, swapped.max));
    }

    @Test
    void anInvalidEntryIsSkippedWhileTheRestOfItsFileLoads() {
        // The first sword entry is expected to be rejected, which leaves only the recipeEntry
        // whose min is 5. The stick is given as one object rather than a list and still loads.
        TestWorld.start("data/test/item_scrapper/recipes/mixed.json", "{'minecraft:iron_sword':[{'lootable':{'autoGenerateFromRecipe':true,"
                + "'returnAmount':{'min':1,'max':2},'amountForMaxReturn':1},'requiredHits':3}," + TestWorld.recipeEntry("minecraft:iron_sword", 5, 6, "")
                + "],'minecraft:stick':{'lootable':{'lootTable':'test:scrap'},'requiredHits':4}}");
        assertEquals(1, ScrapperDataManager.getServerConfigs().get("minecraft:iron_sword").size());
        assertEquals(5.0, ScrapperDataManager.getConfigForItem("minecraft:iron_sword", null, Game.level()).lootable.getReturnAmount().min);
        assertEquals(4.0, ScrapperDataManager.getConfigForItem("minecraft:stick", null, Game.level()).requiredHits);
    }
}
