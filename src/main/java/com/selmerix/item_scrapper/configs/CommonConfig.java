/*
 * Defines the common config spec in a static initializer, grouped into generation, loot, scrapping
 * and transforms sections. register() hands it to Forge as the mod's COMMON config under the
 * default file name. Other code reads the settings through the public static handles.
 */
package com.selmerix.item_scrapper.configs;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class CommonConfig {
    public static final ForgeConfigSpec SPEC;

    // Config generation
    public static final ForgeConfigSpec.BooleanValue ENABLE_AUTO_GENERATION;
    /**
     * Both lists hold strings; the validator lambdas accept an entry only if it is a String, and
     * both lists default to empty.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ITEM_TAGS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INDIVIDUAL_ITEMS;
    public static final ForgeConfigSpec.BooleanValue GENERATE_TRANSFORMS;
    public static final ForgeConfigSpec.BooleanValue USE_NEW_TACZ_FORMAT;

    // Loot
    public static final ForgeConfigSpec.BooleanValue USE_RECIPE_BASED_LOOT;
    public static final ForgeConfigSpec.BooleanValue USE_LOOT_TABLES;
    /**
     * This is a free string with no check that it names an existing loot table; the default is
     * minecraft:chests/simple_dungeon.
     */
    public static final ForgeConfigSpec.ConfigValue<String> DEFAULT_LOOT_TABLE;
    /**
     * Percentages from 0 to 100, defaulting to 50 and 100; nothing in the spec keeps the minimum
     * at or below the maximum.
     */
    public static final ForgeConfigSpec.DoubleValue DEFAULT_MIN_RETURN;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_MAX_RETURN;
    /**
     * Range 1 to 64, default 1.
     */
    public static final ForgeConfigSpec.IntValue AMOUNT_FOR_MAX_RETURN;
    /**
     * The value is kept as a string whose default is RoundingType.STANDARD.name(), so "STANDARD".
     * The spec does not check that a configured value names one of the constants.
     */
    public static final ForgeConfigSpec.ConfigValue<String> DEFAULT_ROUNDING_TYPE;
    /**
     * Stored under the key lootMultiplierBasedOnDurability, which is not spelled like the field.
     */
    public static final ForgeConfigSpec.BooleanValue LOOTMULTIPLYER_BASED_ON_DURIBILITY;

    // Scrapping
    public static final ForgeConfigSpec.DoubleValue DEFAULT_REQUIRED_HITS;
    public static final ForgeConfigSpec.BooleanValue USE_EXPLOSIONS;
    /**
     * The chance is a percentage from 0 to 100 and defaults to 0. With the 1.0 default power,
     * nothing explodes unless the chance is raised.
     */
    public static final ForgeConfigSpec.DoubleValue DEFAULT_EXPLOSION_CHANCE;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_EXPLOSION_POWER;

    // Transforms
    public static final ForgeConfigSpec.DoubleValue DEFAULT_X_LOCATION;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_Y_LOCATION;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_Z_LOCATION;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_LAYING_ROTATION;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("generation");
        ENABLE_AUTO_GENERATION = builder
                .comment("Generate scrap and transform configs on server start")
                .define("enableAutoGeneration", true);
        ITEM_TAGS = builder
                .comment("Item tags to generate configs for (tacz:guns, tacz:attachments and pointblank:all are special)")
                .defineList("itemTags", List.of(), entry -> entry instanceof String);
        INDIVIDUAL_ITEMS = builder
                .comment("Single items to generate configs for")
                .defineList("individualItems", List.of(), entry -> entry instanceof String);
        GENERATE_TRANSFORMS = builder
                .comment("Also generate a transform config for each item")
                .define("generateTransforms", true);
        USE_NEW_TACZ_FORMAT = builder
                .comment("Look for TACZ gun packs in tacz/, resourcepacks/ and shaderpacks/ as well as config/tacz/custom")
                .define("useNewTaczFormat", true);
        builder.pop();

        builder.push("loot");
        USE_RECIPE_BASED_LOOT = builder
                .comment("Generated configs return the ingredients of the item's recipe")
                .define("useRecipeBasedLoot", true);
        USE_LOOT_TABLES = builder
                .comment("Generated configs use the default loot table when recipe based loot is off")
                .define("useLootTables", false);
        DEFAULT_LOOT_TABLE = builder
                .comment("Loot table of generated loot table configs")
                .define("defaultLootTable", "minecraft:chests/simple_dungeon");
        DEFAULT_MIN_RETURN = builder
                .comment("Lowest percentage of the ingredients returned")
                .defineInRange("defaultMinReturn", 50.0, 0.0, 100.0);
        DEFAULT_MAX_RETURN = builder
                .comment("Highest percentage of the ingredients returned")
                .defineInRange("defaultMaxReturn", 100.0, 0.0, 100.0);
        AMOUNT_FOR_MAX_RETURN = builder
                .comment("How many items must lie on the Scrapper for the full return")
                .defineInRange("amountForMaxReturn", 1, 1, 64);
        DEFAULT_ROUNDING_TYPE = builder
                .comment("Rounding of returned amounts: STANDARD, FLOOR or CEILING")
                .define("defaultRoundingType", RoundingType.STANDARD.name());
        LOOTMULTIPLYER_BASED_ON_DURIBILITY = builder
                .comment("Scale the return by the item's remaining durability")
                .define("lootMultiplierBasedOnDurability", false);
        builder.pop();

        builder.push("scrapping");
        DEFAULT_REQUIRED_HITS = builder
                .comment("Hammer hits needed to scrap an item")
                .defineInRange("defaultRequiredHits", 5.0, 0.1, 1000.0);
        USE_EXPLOSIONS = builder
                .comment("Generated configs may explode")
                .define("useExplosions", false);
        DEFAULT_EXPLOSION_CHANCE = builder
                .comment("Chance in percent that a hit makes the Scrapper explode")
                .defineInRange("defaultExplosionChance", 0.0, 0.0, 100.0);
        DEFAULT_EXPLOSION_POWER = builder
                .comment("Power of that explosion")
                .defineInRange("defaultExplosionPower", 1.0, 0.0, 100.0);
        builder.pop();

        builder.push("transforms");
        DEFAULT_X_LOCATION = builder.defineInRange("defaultXLocation", 0.0, -1.0, 1.0);
        DEFAULT_Y_LOCATION = builder.defineInRange("defaultYLocation", 0.0, -1.0, 1.0);
        DEFAULT_Z_LOCATION = builder.defineInRange("defaultZLocation", 0.0, -1.0, 1.0);
        // A rotation of -90 and one of 270 both pass the range check, since each bound is
        // inclusive.
        DEFAULT_LAYING_ROTATION = builder.defineInRange("defaultLayingRotation", 0.0, -360.0, 360.0);
        builder.pop();

        SPEC = builder.build();
    }

    public static void register() {
        // No file name is passed, so Forge uses its default name for the mod's COMMON config,
        // unlike DebugConfig.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
