// Stand-in for Minecraft 1.20.1's Ingredient (not the game's code): the stacks one recipe slot accepts,
// resolved when first asked, as tags are.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final Supplier<List<ItemStack>> values;
    private ItemStack[] items;

    public Ingredient(Supplier<List<ItemStack>> values) {
        this.values = values;
    }

    public ItemStack[] m_43908_() {
        if (items == null) items = values.get().toArray(new ItemStack[0]);
        return items;
    }
}
