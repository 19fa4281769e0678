/*
 * Checks config generation at server start. It writes common config settings, gun packs, a
 * registered Point Blank item and a tag, then starts the server and lists the generated recipe
 * configs. It then moves the generated pack into the world's datapacks and reloads, so the data
 * manager can be asked for each item's config, including guns and attachments found by NBT id.
 */
package com.selmerix.item_scrapper.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.TestWorld;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import standin.Game;
import standin.StandInRegistry;

class ConfigGeneratorTest {
    private static final Path GENERATED = Path.of("generated_datapacks/item_scrapper_generated");
    private static final Path RECIPES = GENERATED.resolve("data/item_scrapper/item_scrapper/recipes");

    @Test
    void serverStartWritesConfigsForTheListedTagsItemsGunPacksAndPointBlankItemsThatLoadBack() throws IOException {
        TestWorld.delete(Path.of("generated_datapacks"));
        TestWorld.delete(Path.of("tacz"));
        // Lists a tag, two gun pack tags, a Point Blank tag and one item, and sets 7 as the
        // default for required hits.
        TestWorld.write(Path.of("config/item_scrapper-common.toml"), "[generation]\nitemTags = ['test:scrappable', 'tacz:guns', "
                + "'tacz:attachments', 'pointblank:all']\nindividualItems = ['minecraft:iron_sword']\n[scrapping]\ndefaultRequiredHits = 7.0\n");
        // A sword config already in the generated folder, with 42 hits, must survive generation
        // unchanged.
        TestWorld.write(RECIPES.resolve("minecraft_iron_sword_result.json"),
                "{'minecraft:iron_sword':[{'lootable':{'lootTable':'test:kept'},'requiredHits':42}]}");
        TestWorld.write(Path.of("tacz/folder_pack/data/tacz/recipes/gun/ak47.json"), "{'materials':[]}");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Path.of("tacz/zip_pack.zip")))) {
            zip.putNextEntry(new ZipEntry("data/tacz/recipes/attachments/scope.json"));
            zip.write("{}".getBytes());
        }
        // Registers an item in the pointblank namespace for the pointblank:all entry to find.
        StandInRegistry.of(Registries.f_256913_).register(new ResourceLocation("pointblank", "m4a1"), new Item(new Item.Properties()));

        TestWorld.start("data/test/tags/items/scrappable.json", "{'values':['minecraft:diamond','minecraft:iron_nugget']}");

        try (Stream<Path> files = Files.list(RECIPES)) {
            // One file per item, named from its namespace and path: two from the test tag, the
            // listed sword, the Point Blank item, the gun and the attachment.
            assertEquals(List.of("minecraft_diamond_result.json", "minecraft_iron_nugget_result.json", "minecraft_iron_sword_result.json",
                    "pointblank_m4a1_result.json", "tacz_ak47_result.json", "tacz_scope_result.json"),
                    files.map(f -> f.getFileName().toString()).sorted().toList());
        }
        // The attachment also gets a transform file.
        assertTrue(Files.exists(GENERATED.resolve("data/item_scrapper/item_scrapper/transforms/tacz_scope_transform.json")));
        assertTrue(Files.readString(RECIPES.resolve("minecraft_iron_sword_result.json")).contains("42"));

        TestWorld.delete(TestWorld.PACK.getParent().resolve("generated"));
        // Moving the generated pack into the world's datapacks folder lets the reload load it.
        Files.move(GENERATED, TestWorld.PACK.getParent().resolve("generated"));
        Game.reload();
        // Generated configs take the default of 7 hits, while the kept sword file keeps 42.
        assertEquals(7.0, ScrapperDataManager.getConfigForItem("minecraft:diamond", null, Game.level()).requiredHits);
        assertEquals(42.0, ScrapperDataManager.getConfigForItem("minecraft:iron_sword", null, Game.level()).requiredHits);
        assertNotNull(ScrapperDataManager.getConfigForItem("pointblank:m4a1", null, Game.level()));
        // Guns are looked up by the GunId tag on the shared gun item and point at the ak47 recipe.
        assertEquals("tacz:ak47", ScrapperDataManager.getConfigForItem("tacz:modern_kinetic_gun",
                TagParser.m_129359_("{GunId:\"tacz:ak47\"}"), Game.level()).lootable.getRecipeId());
        // Attachments are found the same way through the AttachmentId tag.
        assertNotNull(ScrapperDataManager.getConfigForItem("tacz:attachment", TagParser.m_129359_("{AttachmentId:\"tacz:scope\"}"), Game.level()));
        Files.delete(Path.of("config/item_scrapper-common.toml"));
    }
}
