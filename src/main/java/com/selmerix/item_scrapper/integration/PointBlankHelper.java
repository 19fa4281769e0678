/*
 * Reads ingredient counts out of PointBlank crafting recipes by reflection, so the mod runs
 * whether or not PointBlank is installed. isPointBlankLoaded probes for a PointBlank class once
 * and caches the answer. processPointBlankRecipe uses that answer as a gate, then adds each
 * PointBlank ingredient's count to a map supplied by the caller and keyed by item.
 */
package com.selmerix.item_scrapper.integration;

import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PointBlankHelper {
    
    /**
     * Null means not yet checked; after the first call it holds the cached probe result.
     */
    private static Boolean isPointBlankLoaded = null;
    
    public static boolean isPointBlankLoaded() {
        if (isPointBlankLoaded == null) {
            try {
                Class.forName("com.vicmatskiv.pointblank.crafting.PointBlankIngredient");
                isPointBlankLoaded = true;
            } catch (ClassNotFoundException e) {
                isPointBlankLoaded = false;
            }
        }
        return isPointBlankLoaded;
    }
    
    @SuppressWarnings("unchecked")
    public static boolean processPointBlankRecipe(Object recipe, Map<Item, Integer> totalIngredients) {
        if (!isPointBlankLoaded()) {
            return false;
        }
        
        try {
            // Get the ingredients field from PointBlank recipe
            Field ingredientsField = recipe.getClass().getDeclaredField("ingredients");
            // getDeclaredField only finds a field declared on the recipe's own class, and
            // setAccessible allows a private field to be read.
            ingredientsField.setAccessible(true);
            Object ingredients = ingredientsField.get(recipe);
            
            if (!(ingredients instanceof List)) {
                return false;
            }
            
            List<?> ingredientsList = (List<?>) ingredients;
            
            // Process each PointBlank ingredient
            for (Object ingredient : ingredientsList) {
                if (ingredient == null) continue;
                
                // Check if it's a PointBlankIngredient
                if (ingredient.getClass().getName().contains("PointBlankIngredient")) {
                    // Get matching items
                    Method getItemStacksMethod = ingredient.getClass().getMethod("getItemStacks");
                    List<ItemStack> itemStacks = (List<ItemStack>) getItemStacksMethod.invoke(ingredient);
                    
                    // Get count
                    Method getCountMethod = ingredient.getClass().getMethod("getCount");
                    int count = (Integer) getCountMethod.invoke(ingredient);
                    
                    if (!itemStacks.isEmpty()) {
                        // Take the first matching item
                        ItemStack firstStack = itemStacks.get(0);
                        Item item = firstStack.m_41720_();
                        // Only the item of the first matching stack is credited, and merge sums
                        // the counts, so two ingredients resolving to the same item with counts 3
                        // and 2 leave 5 in the map.
                        totalIngredients.merge(item, count, Integer::sum);
                    }
                }
            }
            
            // True is returned even when no element was a PointBlankIngredient; elements of other
            // types are skipped.
            return true;
        } catch (Exception e) {
            // Any reflection or cast failure, including a missing method or a null count, ends up
            // here; entries merged before the failure stay in the map.
            ItemScrapperLogger.errorLog("PointBlank recipe processing failed: " + e.getMessage());
            return false;
        }
    }
}
