/*
 * Builds the client config spec once in a static initializer. It has a rendering section with two
 * item-count limits and a tooltips section with five switches, all on by default.
 */
package com.selmerix.item_scrapper.configs;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {
    public static final ForgeConfigSpec SPEC;

    // Rendering
    public static final ForgeConfigSpec.IntValue MAX_INPUT_ITEMS_RENDERED;
    public static final ForgeConfigSpec.IntValue MAX_OUTPUT_ITEMS_RENDERED;

    // Tooltips
    public static final ForgeConfigSpec.BooleanValue SHOW_SCRAPPABLE_INDICATOR;
    public static final ForgeConfigSpec.BooleanValue SHOW_REQUIRED_HITS;
    public static final ForgeConfigSpec.BooleanValue SHOW_RETURN_AMOUNT;
    public static final ForgeConfigSpec.BooleanValue SHOW_EXPLOSION_CHANCE;
    public static final ForgeConfigSpec.BooleanValue SHOW_DURABILITY_INFO;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push/pop pair makes a TOML section, so these keys are stored under rendering and
        // the later ones under tooltips.
        builder.push("rendering");
        // The spec accepts only 1 to 64, with a default of 8; the output limit below applies to
        // each output stack separately.
        MAX_INPUT_ITEMS_RENDERED = builder
                .comment("How many items of the input stack are drawn on the Scrapper")
                .defineInRange("maxInputItemsRendered", 8, 1, 64);
        MAX_OUTPUT_ITEMS_RENDERED = builder
                .comment("How many items of each output stack are drawn on the Scrapper")
                .defineInRange("maxOutputItemsRendered", 16, 1, 64);
        builder.pop();

        builder.push("tooltips");
        // These switches carry no comment text, so the file shows only the key and its value.
        SHOW_SCRAPPABLE_INDICATOR = builder.define("showScrappableIndicator", true);
        SHOW_REQUIRED_HITS = builder.define("showRequiredHits", true);
        SHOW_RETURN_AMOUNT = builder.define("showReturnAmount", true);
        SHOW_EXPLOSION_CHANCE = builder.define("showExplosionChance", true);
        SHOW_DURABILITY_INFO = builder.define("showDurabilityInfo", true);
        builder.pop();

        // build() must come after every define, because the final static fields are all assigned
        // in this one initializer.
        SPEC = builder.build();
    }
}
