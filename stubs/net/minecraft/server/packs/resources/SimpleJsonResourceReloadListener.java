// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener (not the game's code): hands the JSON files
// of its folder to apply on every reload.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    /**
     * The gson argument is ignored; the game parses the files with it.
     */
    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        apply(resourceManager.listJson(directory), resourceManager, ProfilerFiller.INACTIVE);
    }
}
