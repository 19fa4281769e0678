/*
 * Writes a common TOML config that lists the iron sword for generation, with recipe-based loot off
 * and loot tables on. It then starts the world so the generated datapack is written. Finally it
 * moves that pack beside the test pack and reloads, to check that the sword's config names the
 * simple dungeon chest table.
 */
package com.selmerix.item_scrapper.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selmerix.item_scrapper.TestWorld;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Game;

class LootTableGenerationTest {
    @Test
    void withRecipeLootOffAndLootTablesOnTheGeneratedConfigUsesTheDefaultLootTable() throws IOException {
        TestWorld.delete(Path.of("generated_datapacks"));
        TestWorld.write(Path.of("config/item_scrapper-common.toml"), "[generation]\nitemTags = []\nindividualItems = ['minecraft:iron_sword']\n"
                + "[loot]\nuseRecipeBasedLoot = false\nuseLootTables = true\n");
        TestWorld.start();
        // Removed at once so that later TestWorld starts do not read these settings.
        Files.delete(Path.of("config/item_scrapper-common.toml"));

        Files.move(Path.of("generated_datapacks/item_scrapper_generated"), TestWorld.PACK.getParent().resolve("generated"));
        Game.reload();
        assertEquals("minecraft:chests/simple_dungeon", ScrapperDataManager.getConfigForItem("minecraft:iron_sword", null, Game.level()).lootable.getLootTable());
    }
}
