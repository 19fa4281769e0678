// Stand-in for JEI 15's IRecipeSlotBuilder (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack itemStack);
}
