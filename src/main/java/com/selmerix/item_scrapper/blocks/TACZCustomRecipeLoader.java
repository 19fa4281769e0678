/*
 * Gson maps a recipe JSON onto the public fields here, and getIngredients turns the materials list
 * into summed item counts resolved through the given registry access.
 */
package com.selmerix.item_scrapper.blocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class TACZCustomRecipeLoader {
    public List<MaterialEntry> materials;
    public RecipeResult result;

    public static class MaterialEntry {
        public ItemRequirement item;
        /**
         * Because the class has a default constructor, this initializer keeps the count at 1 when
         * the JSON omits it.
         */
        public int count = 1;
    }

    public static class ItemRequirement {
        public String tag;
        public String item;
    }

    public static class RecipeResult {
        public String type;
        public String id;
    }

    /**
     * Each material with a direct item id uses it and ignores any tag; otherwise the first member
     * of the tag stands for the whole tag. Ids for which m_135820_ gives null, and items or tags
     * missing from the registry, are skipped silently. Entries naming the same item are summed, so
     * counts 2 and 3 give 5. A null materials list yields an empty map.
     */
    public Map<Item, Integer> getIngredients(RegistryAccess registryAccess) {
        Map<Item, Integer> ingredients = new HashMap<>();

        if (materials != null) {
            for (MaterialEntry material : materials) {
                if (material.item != null) {
                    if (material.item.item != null) {
                        // Direct item reference
                        ResourceLocation itemId = ResourceLocation.m_135820_(material.item.item);
                        if (itemId != null) {
                            Optional<Item> item = registryAccess
                                    .m_175515_(Registries.f_256913_)
                                    .m_6612_(itemId);
                            if (item.isPresent()) {
                                ingredients.merge(item.get(), material.count, Integer::sum);
                            }
                        }
                    } else if (material.item.tag != null) {
                        // Tag reference
                        ResourceLocation tagId = ResourceLocation.m_135820_(material.item.tag);
                        if (tagId != null) {
                            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, tagId);
                            // Get the first item from the tag
                            Optional<HolderSet.Named<Item>> holderSet = registryAccess
                                    .m_175515_(Registries.f_256913_)
                                    .m_203431_(tag);

                            if (holderSet.isPresent()) {
                                // Take first item from the tag
                                Optional<Item> firstItem = holderSet.get()
                                        .m_203614_()
                                        .findFirst()
                                        .map(holder -> holder.m_203334_());

                                if (firstItem.isPresent()) {
                                    ingredients.merge(firstItem.get(), material.count, Integer::sum);
                                }
                            }
                        }
                    }
                }
            }
        }

        return ingredients;
    }
}
