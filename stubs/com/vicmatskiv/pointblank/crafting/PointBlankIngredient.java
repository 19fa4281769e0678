// Stand-in for PointBlank's PointBlankIngredient (not PointBlank's code): the stacks and count of one ingredient.
package com.vicmatskiv.pointblank.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class PointBlankIngredient {
    private final List<ItemStack> itemStacks;
    private final int count;

    public PointBlankIngredient(List<ItemStack> itemStacks, int count) {
        this.itemStacks = itemStacks;
        this.count = count;
    }

    public List<ItemStack> getItemStacks() { return itemStacks; }

    public int getCount() { return count; }
}
