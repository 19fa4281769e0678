/*
 * Tells JEI how to lay out one scrapping recipe on a blank 150 by 110 area. The input slot sits at
 * the left, up to 16 output slots fill rows of six, and text lines below give hits, return range,
 * explosion chance, durability scaling and source. getRecipeType ties the category to
 * ScrapperJEIRecipe through the plugin's recipe type; setRecipe places the slots, and draw writes
 * the text whenever JEI draws the recipe.
 */
package com.selmerix.item_scrapper.integration.jei.category;

import com.selmerix.item_scrapper.ItemScrapper;
import com.selmerix.item_scrapper.integration.jei.ItemScrapperJEIPlugin;
import com.selmerix.item_scrapper.integration.jei.recipe.ScrapperJEIRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ScrapperRecipeCategory implements IRecipeCategory<ScrapperJEIRecipe> {
    private static final int WIDTH = 150;
    private static final int HEIGHT = 110;
    /**
     * Outputs after the sixteenth are not given slots, so they are not shown.
     */
    private static final int MAX_OUTPUTS = 16;
    private static final int OUTPUTS_PER_ROW = 6;
    private static final int TEXT_COLOR = 0x404040;

    private final IDrawable background;
    private final IDrawable icon;

    public ScrapperRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        // The tab icon is an item stack of the Scrapper block.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ItemScrapper.SCRAPPER_BLOCK.get()));
    }

    @Override
    public RecipeType<ScrapperJEIRecipe> getRecipeType() {
        return ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.item_scrapper.scrapping");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ScrapperJEIRecipe recipe, IFocusGroup focuses) {
        // The single input slot sits at x 1, y 19, level with the second output row.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 19).addItemStack(recipe.getInput());

        List<ItemStack> outputs = recipe.getOutputs();
        for (int i = 0; i < Math.min(outputs.size(), MAX_OUTPUTS); i++) {
            // Slots are 18 pixels apart from x 40. For i = 7 the column is 7 % 6 = 1 and the row
            // is 7 / 6 = 1, giving x 58, y 19. The sixteenth output, i = 15, lands in row 2 at y
            // 37.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 40 + (i % OUTPUTS_PER_ROW) * 18, 1 + (i / OUTPUTS_PER_ROW) * 18)
                    .addItemStack(outputs.get(i));
        }
    }

    @Override
    public void draw(ScrapperJEIRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        List<Component> lines = new ArrayList<>();
        // %.1f rounds to one decimal using the default locale, so 5.0 hits prints as 5.0 or, in
        // some locales, as 5,0.
        lines.add(Component.m_237110_("jei.item_scrapper.required_hits", String.format("%.1f", recipe.getRequiredHits())));

        // A null return amount leaves out the range line; otherwise min and max are each printed
        // to one decimal.
        if (recipe.getReturnAmount() != null) {
            lines.add(Component.m_237110_("jei.item_scrapper.return_amount",
                    String.format("%.1f", recipe.getReturnAmount().min),
                    String.format("%.1f", recipe.getReturnAmount().max)));
        }
        // A chance of zero or less adds no line.
        if (recipe.getExplosionChance() > 0) {
            lines.add(Component.m_237110_("jei.item_scrapper.explosion_chance", String.format("%.1f", recipe.getExplosionChance())));
        }
        if (recipe.isUseDurabilityMultiplier()) {
            lines.add(Component.m_237115_("jei.item_scrapper.durability_multiplier"));
        }
        lines.add(Component.m_237110_("jei.item_scrapper.source", recipe.getSource()));

        // Text starts at y 58, just below the third output row, which ends at y 55. Each line is
        // 10 pixels lower, so the most lines there can be, five, end with the last at y 98, inside
        // the 110-pixel height.
        int y = 58;
        for (Component line : lines) {
            // getString flattens each component to plain text before it is drawn in TEXT_COLOR.
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, line.getString(), 0, y, TEXT_COLOR, false);
            y += 10;
        }
    }
}
