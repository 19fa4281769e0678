/*
 * Defines a one-switch debug config, off by default, and registers it as a second COMMON config in
 * its own file, item_scrapper-debug.toml, apart from CommonConfig's file.
 */
package com.selmerix.item_scrapper.configs;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class DebugConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("debug");
        // The switch sits in a debug section of that separate file.
        ENABLE_DEBUG_LOGGING = builder
                .comment("Print Item Scrapper's debug messages to the log")
                .define("enableDebugLogging", false);
        builder.pop();

        SPEC = builder.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "item_scrapper-debug.toml");
    }
}
