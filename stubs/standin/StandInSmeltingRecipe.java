// Stand-in smelting recipe (not Minecraft's code): a furnace recipe's result; it is not a crafting recipe.
package standin;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public record StandInSmeltingRecipe(ResourceLocation id, ItemStack result) implements Recipe<Container> {
    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return result.m_41777_(); }
}
