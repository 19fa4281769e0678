// Stand-in for Minecraft 1.20.1's RecipeManager (not the game's code): recipes by id, loaded from datapacks.
package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byId;

    public RecipeManager(Map<ResourceLocation, Recipe<?>> byId) {
        this.byId = byId;
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }
}
