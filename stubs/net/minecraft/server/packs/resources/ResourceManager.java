// Stand-in for Minecraft 1.20.1's ResourceManager (not the game's code): the JSON files of the loaded packs.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every data/<namespace>/<directory>/**.json of the packs, by namespace:path without the directory and ".json". */
    Map<ResourceLocation, JsonElement> listJson(String directory);
}
