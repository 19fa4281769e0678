// Stand-in for Minecraft 1.20.1's Recipe (not the game's code): only what Item Scrapper calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_();

    RecipeType<?> m_6671_();

    ItemStack m_8043_(RegistryAccess registryAccess);

    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }
}
