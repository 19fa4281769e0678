// Stand-in crafting recipe (not Minecraft's code): a shaped or shapeless recipe's ingredients and result.
package standin;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Returns a copy of the result, whereas Minecraft's own recipes hand back the stored stack itself.
 */
public record StandInCraftingRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return result.m_41777_(); }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }
}
