/*
 * Builds a datapack folder of per-item JSON configs from the values in CommonConfig. At common
 * setup it queues creation of the recipes and transforms folders and a pack.mcmeta. On the first
 * server start, once item tags are loaded, generateConfigs walks the configured tags and
 * individual items and writes a result file and a transform file for each item, skipping files
 * that already exist. Three tag strings are handled specially: two scan TACZ gun pack folders and
 * zips for recipe JSON names and write NBT-targeted configs, and one gathers every item in the
 * pointblank namespace. Every file goes through saveJsonToFile with one shared pretty-printing
 * Gson.
 */
package com.selmerix.item_scrapper.configs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConfigGenerator {
    /**
     * Shared by pack.mcmeta and every generated config, so all output is pretty-printed the same
     * way.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Single generated datapacks folder at root level
    private static final String GENERATED_DATAPACK_PATH =
            "generated_datapacks/item_scrapper_generated/data/item_scrapper/item_scrapper";
    /**
     * Like every path in this class, this is relative, so it resolves against the working
     * directory of the game or server process.
     */
    private static final String RECIPES_PATH = GENERATED_DATAPACK_PATH + "/recipes";
    private static final String TRANSFORMS_PATH = GENERATED_DATAPACK_PATH + "/transforms";
    /**
     * Scanned by generateTaczConfigs whatever USE_NEW_TACZ_FORMAT says, and always as the last
     * base folder.
     */
    private static final String TACZ_CUSTOM_PATH = "config/tacz/custom";

    /**
     * Set only after generateConfigs returns normally. If an exception escapes it, the flag stays
     * false and a later ServerStartedEvent in the same process tries again.
     */
    private static boolean hasGenerated = false;

    /**
     * recipeFolder is the subfolder under recipes/ whose JSON names are collected, itemId is the
     * top-level key of each generated file, and nbtKey is the key written into the requiredNbt
     * string.
     */
    private record TaczCategory(String recipeFolder, String itemId, String nbtKey) {}

    /**
     * For example, a pack file data/foo/recipes/gun/bar.json gives files keyed by
     * tacz:modern_kinetic_gun with requiredNbt {GunId:"foo:bar"}.
     */
    private static final TaczCategory TACZ_GUNS = new TaczCategory("gun", "tacz:modern_kinetic_gun", "GunId");
    private static final TaczCategory TACZ_ATTACHMENTS = new TaczCategory("attachments", "tacz:attachment", "AttachmentId");

    /**
     * Only queues the work through enqueueWork; the folders and pack.mcmeta are created when that
     * queued task runs, not inside this handler.
     */
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        ItemScrapperLogger.debugLog("Creating initial directory structure...");
        event.enqueueWork(ConfigGenerator::createDirectoryStructure);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Guards against repeated ServerStartedEvents in one process, such as starting a second
        // world from the same client.
        if (!hasGenerated) {
            ItemScrapperLogger.debugLog("Server started, generating configs now that tags are loaded...");
            // Runs here rather than at setup because the tag lookups in generateConfigs need tags
            // that are bound to items.
            generateConfigs();
            hasGenerated = true;
        }
    }

    /**
     * Files.createDirectories also creates missing parents and does not fail when the folders
     * exist. An IOException from it skips the pack.mcmeta step, because both share one try block.
     */
    private static void createDirectoryStructure() {
        try {
            // Create single generated datapacks folder structure
            Files.createDirectories(Path.of(RECIPES_PATH));
            Files.createDirectories(Path.of(TRANSFORMS_PATH));

            // Create pack.mcmeta for the generated datapack
            createPackMcmeta();

            ItemScrapperLogger.debugLog("Successfully created generated datapack structure");
            ItemScrapperLogger.debugLog("Generated configs will be placed in: " + GENERATED_DATAPACK_PATH);
            ItemScrapperLogger.debugLog("To use generated configs, copy the generated_datapacks/item_scrapper_generated folder to your world's datapacks folder");

        } catch (IOException e) {
            ItemScrapperLogger.errorLog("ERROR creating directories: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes {"pack":{"pack_format":15,"description":...}} and overwrites any existing pack.mcmeta
     * on every run. Errors are logged and never rethrown.
     */
    private static void createPackMcmeta() {
        try {
            Map<String, Object> pack = new HashMap<>();
            Map<String, Object> packInfo = new HashMap<>();
            packInfo.put("pack_format", 15);
            packInfo.put("description", "Auto-generated Item Scrapper configurations\n§7Copy to world datapacks folder to use");
            pack.put("pack", packInfo);

            File packMcmeta = new File("generated_datapacks/item_scrapper_generated", "pack.mcmeta");
            // The mkdirs result is ignored; if the folder cannot be made, the FileWriter below
            // throws and the catch logs it.
            packMcmeta.getParentFile().mkdirs();

            // Try-with-resources closes, and so flushes, the writer even if serialisation fails.
            try (FileWriter writer = new FileWriter(packMcmeta)) {
                GSON.toJson(pack, writer);
            }
        } catch (IOException e) {
            ItemScrapperLogger.errorLog("Error creating pack.mcmeta: " + e.getMessage());
        }
    }

    /**
     * Work runs in a fixed order: the enable check, then each configured tag, then each individual
     * item. An item reached twice, say through a tag and the individual list, is written once,
     * because the second pass finds its files and skips them.
     */
    public static void generateConfigs() {
        ItemScrapperLogger.debugLog("Checking if auto generation is enabled...");
        // Returning here writes nothing, yet onServerStarted still sets hasGenerated, so enabling
        // the option later needs a restart.
        if (!CommonConfig.ENABLE_AUTO_GENERATION.get()) {
            ItemScrapperLogger.debugLog("Auto generation is disabled. Skipping config generation.");
            return;
        }

        ItemScrapperLogger.debugLog("Getting item tags from config...");
        // Process item tags
        List<? extends String> itemTags = CommonConfig.ITEM_TAGS.get();
        ItemScrapperLogger.debugLog("Found " + itemTags.size() + " tags to process");

        for (String tagString : itemTags) {
            ItemScrapperLogger.debugLog("Processing tag: " + tagString);
            // The three special strings are matched exactly and never parsed as item tags, so
            // "tacz:guns" is not looked up in the tag manager.
            if (tagString.equals("tacz:guns")) {
                generateTaczConfigs(TACZ_GUNS);
            } else if (tagString.equals("tacz:attachments")) {
                generateTaczConfigs(TACZ_ATTACHMENTS);
            } else if (tagString.equals("pointblank:all")) {
                generatePointblankConfigs();
            } else {
                // This loop has no try block, unlike the individual-item loop below. An exception
                // from building the ResourceLocation or the tag leaves generateConfigs, and the
                // remaining tags and all individual items are not processed on that run.
                ResourceLocation tagLocation = new ResourceLocation(tagString);
                // The tag key is built with m_203882_ from the registry key that m_123023_ returns
                // on BuiltInRegistries.f_257033_.
                TagKey<Item> tagKey = TagKey.m_203882_(BuiltInRegistries.f_257033_.m_123023_(), tagLocation);

                ITagManager<Item> tagManager = ForgeRegistries.ITEMS.tags();
                // A null tag manager skips only this tag; later tags and items are still
                // processed.
                if (tagManager == null) {
                    ItemScrapperLogger.errorLog("ERROR: Tag manager is still null for " + tagString);
                    continue;
                }

                // The tag contents are copied into a list so they can go through the same
                // processItems path as the other sources.
                ITag<Item> tag = tagManager.getTag(tagKey);
                List<Item> itemsInTag = new ArrayList<>();
                tag.forEach(itemsInTag::add);

                ItemScrapperLogger.debugLog("Found " + itemsInTag.size() + " items in tag: " + tagString);
                processItems(itemsInTag);
            }
        }

        // Process individual items
        ItemScrapperLogger.debugLog("Getting individual items from config...");
        // Each entry is handled in its own try block, so a bad id only skips that entry.
        List<? extends String> individualItems = CommonConfig.INDIVIDUAL_ITEMS.get();
        ItemScrapperLogger.debugLog("Found " + individualItems.size() + " individual items to process");

        for (String itemString : individualItems) {
            ItemScrapperLogger.debugLog("Processing individual item: " + itemString);
            try {
                ResourceLocation itemLocation = new ResourceLocation(itemString);
                // A null result, or one equal to Items.f_41852_, is logged as not found and
                // nothing is written for it.
                Item item = ForgeRegistries.ITEMS.getValue(itemLocation);

                if (item != null && !item.equals(Items.f_41852_)) {
                    // Wrapping the single item in a list lets it reuse processItems and its
                    // skip-if-exists checks.
                    List<Item> singleItemList = Arrays.asList(item);
                    ItemScrapperLogger.debugLog("Successfully found item: " + itemString);
                    processItems(singleItemList);
                } else {
                    ItemScrapperLogger.errorLog("ERROR: Could not find item: " + itemString);
                }
            } catch (Exception e) {
                ItemScrapperLogger.errorLog("ERROR processing individual item " + itemString + ": " + e.getMessage());
                e.printStackTrace();
            }
        }

        ItemScrapperLogger.debugLog("Config generation completed");
        ItemScrapperLogger.debugLog("Generated configs are in: generated_datapacks/item_scrapper_generated/");
        ItemScrapperLogger.debugLog("To use them, copy this folder to your world's datapacks folder and run /reload");
    }

    /**
     * Scans the whole item registry and keeps only items whose id's m_135827_() equals
     * "pointblank", so its cost grows with the total number of registered items.
     */
    private static void generatePointblankConfigs() {
        ItemScrapperLogger.debugLog("Generating configs for all Pointblank items...");

        // Get all items from the pointblank namespace
        List<Item> pointblankItems = new ArrayList<>();
        ForgeRegistries.ITEMS.forEach(item -> {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
            if (itemId != null && itemId.m_135827_().equals("pointblank")) {
                pointblankItems.add(item);
            }
        });

        ItemScrapperLogger.debugLog("Found " + pointblankItems.size() + " Pointblank items");
        processItems(pointblankItems);
    }

    /**
     * For each item, the result file is made only when recipe-based loot or loot tables are on,
     * and the transform file only when GENERATE_TRANSFORMS is on. Files that already exist are
     * never rewritten, so edits made to generated files survive later runs.
     */
    private static void processItems(List<Item> items) {
        for (Item item : items) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
            if (itemId != null) {
                ItemScrapperLogger.debugLog("Processing item: " + itemId);

                // Only generate and save if file doesn't already exist
                if (CommonConfig.USE_RECIPE_BASED_LOOT.get() || CommonConfig.USE_LOOT_TABLES.get()) {
                    // Must match the name generateRecipeConfig saves under, or this check would
                    // miss existing files. If m_135827_() and m_135815_() give "foo" and "bar",
                    // both sides use foo_bar_result.json.
                    String recipeFileName = itemId.m_135827_() + "_" + itemId.m_135815_() + "_result.json";
                    File recipeFile = new File(RECIPES_PATH, recipeFileName);
                    if (!recipeFile.exists()) {
                        ItemScrapperLogger.debugLog("Generating recipe config for: " + itemId);
                        generateRecipeConfig(itemId);
                    } else {
                        ItemScrapperLogger.debugLog("Recipe config already exists for: " + itemId + ", skipping generation");
                    }
                }

                if (CommonConfig.GENERATE_TRANSFORMS.get()) {
                    // Must match the transform name used in generateTransformConfig for the same
                    // reason; the example above gives foo_bar_transform.json.
                    String transformFileName = itemId.m_135827_() + "_" + itemId.m_135815_() + "_transform.json";
                    File transformFile = new File(TRANSFORMS_PATH, transformFileName);
                    if (!transformFile.exists()) {
                        ItemScrapperLogger.debugLog("Generating transform config for: " + itemId);
                        generateTransformConfig(itemId);
                    } else {
                        ItemScrapperLogger.debugLog("Transform config already exists for: " + itemId + ", skipping generation");
                    }
                }
            } else {
                ItemScrapperLogger.debugLog("WARNING: Null item ID found");
            }
        }
    }

    /**
     * Collects base folders in a fixed order: with USE_NEW_TACZ_FORMAT on, tacz, resourcepacks and
     * shaderpacks come first, and TACZ_CUSTOM_PATH always comes last. A gun found in more than one
     * place is written by the first one scanned; later finds see both files and skip.
     */
    private static void generateTaczConfigs(TaczCategory category) {
        ItemScrapperLogger.debugLog("Generating TACZ " + category.recipeFolder() + " configs...");

        List<Path> basePaths = new ArrayList<>();
        // Handle both old and new TACZ formats
        if (CommonConfig.USE_NEW_TACZ_FORMAT.get()) {
            // Check the new gun pack locations
            basePaths.add(Paths.get("tacz"));
            basePaths.add(Paths.get("resourcepacks")); // Also check resource packs folder
            basePaths.add(Paths.get("shaderpacks")); // Also check shader packs folder
        }
        // Always check old format
        basePaths.add(Paths.get(TACZ_CUSTOM_PATH));

        for (Path basePath : basePaths) {
            try {
                // A missing base folder is logged and skipped, so having none of them is not an
                // error.
                if (!Files.exists(basePath)) {
                    ItemScrapperLogger.debugLog("TACZ folder not found at: " + basePath);
                    continue;
                }

                List<Path> entries;
                // The listing is collected and its stream closed before any entry is processed, so
                // the directory handle is not held during the nested scans.
                try (Stream<Path> listing = Files.list(basePath)) {
                    entries = listing.collect(Collectors.toList());
                }

                ItemScrapperLogger.debugLog("Found " + entries.size() + " entries in " + basePath);

                // Only folders and names ending in ".zip" are handled; the suffix test is
                // case-sensitive, so other files, including ".ZIP", are ignored.
                for (Path entry : entries) {
                    String entryName = entry.getFileName().toString();

                    if (Files.isDirectory(entry)) {
                        ItemScrapperLogger.debugLog("Processing directory: " + entryName);
                        processGunPackDirectory(entry, category);
                    } else if (entryName.endsWith(".zip")) {
                        ItemScrapperLogger.debugLog("Processing zip file: " + entryName);
                        processGunPackZip(entry, category);
                    }
                }
            } catch (IOException e) {
                ItemScrapperLogger.errorLog("ERROR scanning TACZ " + category.recipeFolder() + " folders in " + basePath + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * With a data folder, each subfolder of data is a namespace; without one, each top-level
     * subfolder is, so gunFolder/foo/recipes/gun/bar.json still gives foo:bar. Any exception,
     * including unchecked ones from the lambdas, is logged and ends the scan of this pack only.
     */
    private static void processGunPackDirectory(Path gunFolder, TaczCategory category) {
        try {
            // Look for data folder structure
            Path dataDir = gunFolder.resolve("data");
            if (Files.exists(dataDir)) {
                try (Stream<Path> namespaceDirs = Files.list(dataDir)) {
                    namespaceDirs
                            .filter(Files::isDirectory)
                            .forEach(namespaceDir -> {
                                String namespace = namespaceDir.getFileName().toString();
                                processNamespaceRecipes(namespaceDir, namespace, category);
                            });
                }
            } else {
                // If no data folder, treat the top-level folder as namespace (for simpler gun packs)
                try (Stream<Path> possibleNamespaces = Files.list(gunFolder)) {
                    possibleNamespaces
                            .filter(Files::isDirectory)
                            .forEach(namespaceDir -> {
                                String namespace = namespaceDir.getFileName().toString();
                                processNamespaceRecipes(namespaceDir, namespace, category);
                            });
                }
            }
        } catch (Exception e) {
            ItemScrapperLogger.errorLog("Error processing directory " + gunFolder + ": " + e.getMessage());
        }
    }

    /**
     * Zip entries are not checked for a data folder in the filter; an entry only has to end in
     * .json and contain /recipes/<recipeFolder>/. Entries where no namespace can be found are
     * skipped without a log line.
     */
    private static void processGunPackZip(Path zipPath, TaczCategory category) {
        try (ZipFile zipFile = new ZipFile(zipPath.toFile())) {
            // Look for recipe files in the expected structure: data/{namespace}/recipes/{category}/{entry}.json
            zipFile.stream()
                    .filter(entry -> !entry.isDirectory())
                    .filter(entry -> entry.getName().endsWith(".json"))
                    .filter(entry -> entry.getName().contains("/recipes/" + category.recipeFolder() + "/"))
                    .forEach(entry -> {
                        try {
                            String entryPath = entry.getName();
                            // Parse the path to extract namespace and entry name
                            // Expected format: data/{namespace}/recipes/{category}/{entry}.json
                            String[] parts = entryPath.split("/");
                            // Tracing data/foo/recipes/gun/bar.json: split gives 5 parts, the loop
                            // tries i = 0 and 1, matches at i = 0 and sets namespace to foo. A
                            // path with no "data" segment two places before "recipes" leaves
                            // namespace null.
                            String namespace = null;
                            String gunName = null;

                            // Find namespace and entry name
                            for (int i = 0; i < parts.length - 3; i++) {
                                if (parts[i].equals("data") && i + 2 < parts.length &&
                                        parts[i + 2].equals("recipes")) {
                                    namespace = parts[i + 1];
                                    break;
                                }
                            }

                            // The entry name is the last part without .json extension
                            gunName = parts[parts.length - 1].replace(".json", "");

                            // gunName is always set just above, so only a null namespace can stop
                            // generation here.
                            if (namespace != null && gunName != null) {
                                String fullGunId = namespace + ":" + gunName;
                                ItemScrapperLogger.debugLog("Found entry in zip: " + fullGunId);

                                // Only generate if configs don't exist
                                if (!configsExistForGun(namespace, gunName)) {
                                    // configsExistForGun needs both files, so an entry with only
                                    // one of them gets both rewritten.
                                    ItemScrapperLogger.debugLog("Generating new configs for: " + fullGunId);
                                    generateGunConfigs(namespace, gunName, fullGunId, category);
                                } else {
                                    ItemScrapperLogger.debugLog("Configs already exist for: " + fullGunId);
                                }
                            }
                        } catch (Exception e) {
                            // Each zip entry has its own catch, so one bad entry does not stop the
                            // rest of the archive.
                            ItemScrapperLogger.errorLog("Error processing zip entry: " + entry.getName() + " - " + e.getMessage());
                        }
                    });
        } catch (IOException e) {
            ItemScrapperLogger.errorLog("Error reading zip file " + zipPath + ": " + e.getMessage());
        }
    }

    /**
     * Looks only in namespacePath/recipes/<recipeFolder>; the *.json glob does not go into
     * subfolders.
     */
    private static void processNamespaceRecipes(Path namespacePath, String namespace, TaczCategory category) {
        Path recipePath = namespacePath.resolve("recipes").resolve(category.recipeFolder());

        ItemScrapperLogger.debugLog("Looking for recipes in: " + recipePath);

        if (Files.exists(recipePath)) {
            ItemScrapperLogger.debugLog("Found recipe folder: " + recipePath);
            try (DirectoryStream<Path> recipeFiles = Files.newDirectoryStream(recipePath, "*.json")) {
                for (Path recipeFile : recipeFiles) {
                    // replace removes every ".json" in the name, not only the suffix, and the name
                    // is kept as found, with no change of case.
                    String gunName = recipeFile.getFileName().toString().replace(".json", "");
                    String fullGunId = namespace + ":" + gunName;

                    ItemScrapperLogger.debugLog("Processing entry: " + fullGunId);

                    // Only generate configs if they don't already exist
                    if (!configsExistForGun(namespace, gunName)) {
                        ItemScrapperLogger.debugLog("Generating new configs for: " + fullGunId);
                        generateGunConfigs(namespace, gunName, fullGunId, category);
                    } else {
                        ItemScrapperLogger.debugLog("Configs already exist for: " + fullGunId + ", skipping generation");
                    }
                }
            } catch (IOException e) {
                ItemScrapperLogger.errorLog("Error reading recipe files: " + e.getMessage());
            }
        } else {
            ItemScrapperLogger.debugLog("No recipe folder found at: " + recipePath);
        }
    }

    /**
     * Writes both files unconditionally and overwrites either one if present; callers decide
     * whether to call it through configsExistForGun. addonPrefix is the pack namespace, so foo:bar
     * from different packs with different namespaces lands in different files.
     */
    private static void generateGunConfigs(String addonPrefix, String gunName, String fullGunId, TaczCategory category) {
        // Create recipe config
        Map<String, List<Map<String, Object>>> recipeConfig = new HashMap<>();
        List<Map<String, Object>> recipeConfigList = new ArrayList<>();
        Map<String, Object> recipeData = createGunRecipeData(fullGunId, category);
        recipeConfigList.add(recipeData);
        // Keyed by the category's item id rather than the gun id, so every gun config targets the
        // same base item and only requiredNbt tells them apart.
        recipeConfig.put(category.itemId(), recipeConfigList);

        // Create transform config
        Map<String, List<Map<String, Object>>> transformConfig = new HashMap<>();
        List<Map<String, Object>> transformConfigList = new ArrayList<>();
        Map<String, Object> transformData = createGunTransformData(fullGunId, category);
        transformConfigList.add(transformData);
        transformConfig.put(category.itemId(), transformConfigList);

        // Save configs with addon prefix to avoid conflicts
        String recipeFileName = addonPrefix + "_" + gunName + "_result.json";
        String transformFileName = addonPrefix + "_" + gunName + "_transform.json";

        ItemScrapperLogger.debugLog("Saving recipe config as: " + recipeFileName);
        ItemScrapperLogger.debugLog("Saving transform config as: " + transformFileName);

        saveJsonToFile(recipeConfig, RECIPES_PATH, recipeFileName);
        saveJsonToFile(transformConfig, TRANSFORMS_PATH, transformFileName);
    }

    /**
     * Returns true only when both files exist; one file alone counts as missing.
     */
    private static boolean configsExistForGun(String addonPrefix, String gunName) {
        String recipeFileName = addonPrefix + "_" + gunName + "_result.json";
        String transformFileName = addonPrefix + "_" + gunName + "_transform.json";

        Path recipePath = Path.of(RECIPES_PATH, recipeFileName);
        Path transformPath = Path.of(TRANSFORMS_PATH, transformFileName);

        return Files.exists(recipePath) && Files.exists(transformPath);
    }

    /**
     * Unlike generateRecipeConfig, this always writes recipe-based loot and both explosion keys,
     * whatever USE_RECIPE_BASED_LOOT, USE_LOOT_TABLES and USE_EXPLOSIONS say. recipeId and the NBT
     * value are both the full namespace:name id built from the pack file.
     */
    private static Map<String, Object> createGunRecipeData(String gunId, TaczCategory category) {
        Map<String, Object> configData = new HashMap<>();

        // Lootable section
        Map<String, Object> lootable = new HashMap<>();
        lootable.put("autoGenerateFromRecipe", true);
        lootable.put("recipeId", gunId);

        Map<String, Double> returnAmount = new HashMap<>();
        returnAmount.put("min", CommonConfig.DEFAULT_MIN_RETURN.get());
        returnAmount.put("max", CommonConfig.DEFAULT_MAX_RETURN.get());
        lootable.put("returnAmount", returnAmount);

        lootable.put("amountForMaxReturn", CommonConfig.AMOUNT_FOR_MAX_RETURN.get());

        configData.put("roundingType", CommonConfig.DEFAULT_ROUNDING_TYPE.get());
        configData.put("lootable", lootable);
        configData.put("requiredHits", CommonConfig.DEFAULT_REQUIRED_HITS.get());
        configData.put("explosionChance", CommonConfig.DEFAULT_EXPLOSION_CHANCE.get());
        configData.put("explosionPower", CommonConfig.DEFAULT_EXPLOSION_POWER.get());

        // ONLY required NBT for targeting specific gun items
        configData.put("requiredNbt", "{" + category.nbtKey() + ":\"" + gunId + "\"}");

        // The key is only written when the option is on; it is never written as false.
        if (CommonConfig.LOOTMULTIPLYER_BASED_ON_DURIBILITY.get())
        {
            configData.put("useDurabilityMultiplier", true);
        }

        return configData;
    }

    /**
     * Uses the same four position and rotation defaults as generateTransformConfig, plus the
     * requiredNbt string, so each gun of one base item can carry its own transform.
     */
    private static Map<String, Object> createGunTransformData(String gunId, TaczCategory category) {
        Map<String, Object> transformData = new HashMap<>();
        transformData.put("xLocation", CommonConfig.DEFAULT_X_LOCATION.get());
        transformData.put("yLocation", CommonConfig.DEFAULT_Y_LOCATION.get());
        transformData.put("zLocation", CommonConfig.DEFAULT_Z_LOCATION.get());
        transformData.put("layingRotation", CommonConfig.DEFAULT_LAYING_ROTATION.get());

        // ONLY required NBT for targeting specific gun items
        transformData.put("requiredNbt", "{" + category.nbtKey() + ":\"" + gunId + "\"}");

        return transformData;
    }

    /**
     * Produces {"<item id>":[{...}]} with one entry. Recipe-based loot wins when both loot options
     * are on; when neither is on, lootable stays an empty object, though processItems only calls
     * this when one of them is on.
     */
    private static void generateRecipeConfig(ResourceLocation itemId) {
        try {
            Map<String, List<Map<String, Object>>> config = new HashMap<>();
            List<Map<String, Object>> configList = new ArrayList<>();

            Map<String, Object> configData = new HashMap<>();
            Map<String, Object> lootable = new HashMap<>();

            // Use recipe-based loot if enabled
            if (CommonConfig.USE_RECIPE_BASED_LOOT.get()) {
                // recipeId reuses the item id itself, so the generated loot points at the recipe
                // with that id.
                lootable.put("autoGenerateFromRecipe", true);
                lootable.put("recipeId", itemId.toString());

                Map<String, Double> returnAmount = new HashMap<>();
                returnAmount.put("min", CommonConfig.DEFAULT_MIN_RETURN.get());
                returnAmount.put("max", CommonConfig.DEFAULT_MAX_RETURN.get());
                lootable.put("returnAmount", returnAmount);
                lootable.put("amountForMaxReturn", CommonConfig.AMOUNT_FOR_MAX_RETURN.get());
                // roundingType is only written in the recipe branch; loot-table configs get no
                // rounding key.
                configData.put("roundingType", CommonConfig.DEFAULT_ROUNDING_TYPE.get());
            } else if (CommonConfig.USE_LOOT_TABLES.get()) {
                // Only use loot tables if recipe-based loot is disabled
                lootable.put("lootTable", CommonConfig.DEFAULT_LOOT_TABLE.get());
                // Written explicitly as false so the config states the loot-table mode rather than
                // relying on a missing key.
                lootable.put("autoGenerateFromRecipe", false);
            }

            configData.put("lootable", lootable);
            configData.put("requiredHits", CommonConfig.DEFAULT_REQUIRED_HITS.get());

            // Add explosion settings if enabled
            if (CommonConfig.USE_EXPLOSIONS.get()) {
                // When explosions are off both keys are left out entirely instead of being set to
                // zero.
                configData.put("explosionChance", CommonConfig.DEFAULT_EXPLOSION_CHANCE.get());
                configData.put("explosionPower", CommonConfig.DEFAULT_EXPLOSION_POWER.get());
            }
            if (CommonConfig.LOOTMULTIPLYER_BASED_ON_DURIBILITY.get())
            {
                configData.put("useDurabilityMultiplier", true);
            }

            configList.add(configData);
            // The full id string is the key, so the file targets the item by id rather than by NBT
            // as the TACZ configs do.
            config.put(itemId.toString(), configList);

            String fileName = itemId.m_135827_() + "_" + itemId.m_135815_() + "_result.json";
            ItemScrapperLogger.debugLog("Saving recipe config to: " + GENERATED_DATAPACK_PATH + "/recipes/" + fileName);
            saveJsonToFile(config, RECIPES_PATH, fileName);

        } catch (Exception e) {
            ItemScrapperLogger.errorLog("ERROR generating recipe config for " + itemId + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes {"<item id>":[{x,y,z,layingRotation}]} from the current defaults. Exceptions are
     * logged here, so processItems moves on to the next item.
     */
    private static void generateTransformConfig(ResourceLocation itemId) {
        try {
            Map<String, List<Map<String, Object>>> config = new HashMap<>();
            List<Map<String, Object>> configList = new ArrayList<>();

            Map<String, Object> transformData = new HashMap<>();
            transformData.put("xLocation", CommonConfig.DEFAULT_X_LOCATION.get());
            transformData.put("yLocation", CommonConfig.DEFAULT_Y_LOCATION.get());
            transformData.put("zLocation", CommonConfig.DEFAULT_Z_LOCATION.get());
            transformData.put("layingRotation", CommonConfig.DEFAULT_LAYING_ROTATION.get());

            configList.add(transformData);
            config.put(itemId.toString(), configList);

            String fileName = itemId.m_135827_() + "_" + itemId.m_135815_() + "_transform.json";
            ItemScrapperLogger.debugLog("Saving transform config to: " + GENERATED_DATAPACK_PATH + "/transforms/" + fileName);
            saveJsonToFile(config, TRANSFORMS_PATH, fileName);

        } catch (Exception e) {
            ItemScrapperLogger.errorLog("ERROR generating transform config for " + itemId + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder if needed and overwrites the file. IOExceptions are logged and not
     * rethrown, so callers carry on. A file the writer created before failing still exists, so
     * later runs treat it as already generated and skip it.
     */
    private static void saveJsonToFile(Object content, String directory, String fileName) {
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                // The mkdirs result is only logged; if it is false, the FileWriter below throws
                // and the catch reports it.
                boolean created = dir.mkdirs();
                ItemScrapperLogger.debugLog("Created directory " + directory + ": " + created);
            }

            File file = new File(dir, fileName);
            ItemScrapperLogger.debugLog("Writing to file: " + file.getAbsolutePath());

            // Opening the FileWriter truncates any existing file, and try-with-resources closes it
            // after the JSON is written.
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(content, writer);
                ItemScrapperLogger.debugLog("Successfully wrote config to: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            ItemScrapperLogger.errorLog("ERROR saving JSON file: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
