// Stand-in for PointBlank's workstation recipe (not PointBlank's code): type "pointblank:default", its
// ingredients in a field of that name, as the mod reads them by reflection.
package com.vicmatskiv.pointblank.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class PointBlankRecipe implements Recipe<Container> {
    public static final RecipeType<PointBlankRecipe> TYPE = RecipeType.m_44119_("pointblank:default");

    private final ResourceLocation id;
    private final List<PointBlankIngredient> ingredients;
    private final ItemStack result;

    public PointBlankRecipe(ResourceLocation id, List<PointBlankIngredient> ingredients, ItemStack result) {
        this.id = id;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeType<?> m_6671_() { return TYPE; }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return result.m_41777_(); }
}
