/*
 * Holds one scrapping recipe for JEI: the input stack, the output stacks, and the figures
 * ScrapperRecipeCategory prints. Each field is final, set once in the constructor and returned by
 * the getters as given, so the outputs list is the caller's own list, not a copy.
 */
package com.selmerix.item_scrapper.integration.jei.recipe;

import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * One scrapping recipe as JEI shows it, made from a synced scrap config.
 */
public class ScrapperJEIRecipe {
    private final ItemStack input;
    private final List<ItemStack> outputs;
    private final double requiredHits;
    /**
     * May be null, and the category then leaves out the return range line.
     */
    private final Scrapper_conversionsConfig.ReturnAmount returnAmount;
    /**
     * This is a percentage; the category shows it only when it is above zero.
     */
    private final double explosionChance;
    /**
     * When true, the category adds one fixed line of text, with no figure in it.
     */
    private final boolean useDurabilityMultiplier;
    /**
     * Shown as the argument of the jei.item_scrapper.source translation.
     */
    private final String source;

    public ScrapperJEIRecipe(ItemStack input, List<ItemStack> outputs, double requiredHits,
                             Scrapper_conversionsConfig.ReturnAmount returnAmount, double explosionChance,
                             boolean useDurabilityMultiplier, String source) {
        this.input = input;
        this.outputs = outputs;
        this.requiredHits = requiredHits;
        this.returnAmount = returnAmount;
        this.explosionChance = explosionChance;
        this.useDurabilityMultiplier = useDurabilityMultiplier;
        this.source = source;
    }

    public ItemStack getInput() {
        return input;
    }

    public List<ItemStack> getOutputs() {
        return outputs;
    }

    public double getRequiredHits() {
        return requiredHits;
    }

    public Scrapper_conversionsConfig.ReturnAmount getReturnAmount() {
        return returnAmount;
    }

    public double getExplosionChance() {
        return explosionChance;
    }

    public boolean isUseDurabilityMultiplier() {
        return useDurabilityMultiplier;
    }

    public String getSource() {
        return source;
    }
}
