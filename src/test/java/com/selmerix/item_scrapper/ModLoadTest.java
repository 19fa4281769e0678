/*
 * Boots a fresh test world with no datapack files and checks what mod loading leaves behind. The
 * scrapper block, its item, the hammer, the creative tab and the block entity type must be
 * registered and linked to each other. Three config files must be registered in a fixed order and
 * written under the config folder, and exactly one network channel must be opened. The generated
 * datapack must be written with its pack metadata and its recipes and transforms folders.
 */
package com.selmerix.item_scrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.blocks.ModBlockEntities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import standin.ModLoader;

class ModLoadTest {
    @Test
    void modLoadsRegistersItsPartsAndWritesTheGeneratedPack() throws Exception {
        TestWorld.start();

        assertEquals("item_scrapper:scrapper_block", ItemScrapper.SCRAPPER_BLOCK.getId().toString());
        // The block must hand back the registered block item, so the block and its item are linked
        // both ways.
        assertEquals(ItemScrapper.SCRAPPER_BLOCK_ITEM.get(), ItemScrapper.SCRAPPER_BLOCK.get().m_5456_());
        // 64 is the hammer limit that ScrapperLogicTest sees when the 64th hit breaks the hammer.
        assertEquals(64, ItemScrapper.SCRAPPING_HAMMER.get().m_41462_());
        assertEquals("Item Scrapper", ItemScrapper.SCRAPPER_TAB.get().m_40786_().getString());
        // The tab lists the block item first and then the hammer; a change in registration order
        // breaks this equality.
        assertEquals(List.of(ItemScrapper.SCRAPPER_BLOCK_ITEM.get(), ItemScrapper.SCRAPPING_HAMMER.get()),
                ItemScrapper.SCRAPPER_TAB.get().m_260957_().stream().map(ItemStack::m_41720_).toList());
        // The block entity type must accept the scrapper block's state, or the block could not
        // carry its inventory.
        assertTrue(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get().m_155262_(ItemScrapper.SCRAPPER_BLOCK.get().m_49966_()));

        // Order matters: debug (COMMON), client (CLIENT), then common (COMMON), as registered
        // during loading.
        assertEquals(List.of("item_scrapper-debug.toml COMMON", "item_scrapper-client.toml CLIENT", "item_scrapper-common.toml COMMON"),
                ModLoadingContext.get().configs.stream().map(c -> c.getFileName() + " " + c.getType()).toList());
        assertTrue(ModLoadingContext.get().configs.stream().map(ModConfig::getFileName).allMatch(f -> Files.exists(Path.of("config", f))));
        // Counting the log entry, rather than just finding it, fails if the channel is opened
        // twice.
        assertEquals(1, Collections.frequency(ModLoader.LOG, "opened network channel item_scrapper:main"));

        Path pack = Path.of("generated_datapacks/item_scrapper_generated");
        // Format 15 matches the pack.mcmeta that TestWorld.start writes for the test datapack.
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 15"));
        assertTrue(Files.isDirectory(pack.resolve("data/item_scrapper/item_scrapper/recipes")));
        assertTrue(Files.isDirectory(pack.resolve("data/item_scrapper/item_scrapper/transforms")));
    }
}
