// Stand-in for Minecraft 1.20.1's PreparableReloadListener (not the game's code): reloaded from the packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * Runs at once here; the game's reload returns a future.
     */
    void reload(ResourceManager resourceManager);
}
