// Stand-in for Minecraft 1.20.1's CraftingRecipe (not the game's code).
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

public interface CraftingRecipe extends Recipe<CraftingContainer> {
}
