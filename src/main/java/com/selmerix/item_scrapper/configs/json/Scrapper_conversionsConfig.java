/*
 * Defines the data shapes for a scrap conversion. These are a percentage range, a loot source that
 * is either a loot table id or a list of recipe ids, and a per-item entry. That entry adds a hit
 * count, explosion settings, an optional NBT filter, a durability flag and a rounding mode.
 * Constructors and factories clamp or default what they are given, but public fields can still be
 * assigned afterwards without those checks. The NBT filter string is parsed at most once per
 * ScrapConfig, cached, and then compared key by key against an item's tag.
 */
package com.selmerix.item_scrapper.configs.json;

import com.selmerix.item_scrapper.configs.RoundingType;
import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

/**
 * Config types for scrap conversions, backed by data pack data
 */
public class Scrapper_conversionsConfig {

    public static class ReturnAmount {
        public double min = 0.0;
        public double max = 100.0;

        public ReturnAmount() {}

        /**
         * Both ends are clamped to 0..100 and then swapped if reversed: (120, 30) clamps to (100,
         * 30) and swaps to min 30, max 100. The no-argument constructor skips all of this.
         */
        public ReturnAmount(double min, double max) {
            this.min = Math.max(0.0, Math.min(100.0, min));
            this.max = Math.max(0.0, Math.min(100.0, max));
            if (this.min > this.max) {
                double temp = this.min;
                this.min = this.max;
                this.max = temp;
            }
        }
    }

    /**
     * Class used to define a lootable configuration - can use either a loot table ID or one or more recipe IDs
     *
     * Examples:
     *   fromLootTable("minecraft:gameplay/hero_of_the_village")
     *   fromRecipe("minecraft:iron_sword", new ReturnAmount(50, 100), 2)  // 2 items needed for max
     *
     */
    public static class LootableConfig {
        /**
         * Set only in loot-table mode; recipe mode leaves it null.
         */
        private String lootTable;
        private boolean autoGenerateFromRecipe = false;
        private List<String> recipeIds;
        private ReturnAmount returnAmount;
        /**
         * Loot-table configs keep this default of 1. The recipe factories never let it drop below
         * 1, so 0 or -3 becomes 1.
         */
        private int amountForMaxReturn = 1;

       public static LootableConfig fromLootTable(String lootTable) {
           LootableConfig config = new LootableConfig();
           config.lootTable = lootTable;
           return config;
       }

       public static LootableConfig fromRecipe(String recipeId, ReturnAmount returnAmount, int amountForMaxReturn) {
           LootableConfig config = new LootableConfig();
           config.autoGenerateFromRecipe = true;
           config.recipeIds = new ArrayList<>();
           config.recipeIds.add(recipeId);
           config.returnAmount = returnAmount;
           config.amountForMaxReturn = Math.max(1, amountForMaxReturn);
           return config;
       }

       public static LootableConfig fromRecipes(List<String> recipeIds, ReturnAmount returnAmount, int amountForMaxReturn) {
           LootableConfig config = new LootableConfig();
           config.autoGenerateFromRecipe = true;
           // Copies the caller's list, so later changes to that list do not reach this config; a
           // null list throws here.
           config.recipeIds = new ArrayList<>(recipeIds);
           config.returnAmount = returnAmount;
           config.amountForMaxReturn = Math.max(1, amountForMaxReturn);
           return config;
       }

       public String getLootTable() {
           return lootTable;
       }

       public boolean isAutoGenerateFromRecipe() {
           return autoGenerateFromRecipe;
       }

       public String getRecipeId() {
           return recipeIds != null && !recipeIds.isEmpty() ? recipeIds.get(0) : null;
       }

       public List<String> getRecipeIds() {
           // Hands out the stored list itself when present, so callers can change it. A loot-table
           // config gets a fresh empty list instead of null.
           return recipeIds != null ? recipeIds : new ArrayList<>();
       }

       public ReturnAmount getReturnAmount() {
           return returnAmount;
       }

       public int getAmountForMaxReturn() {
           return amountForMaxReturn;
       }

       /**
        * Recipe mode needs at least one id and a return amount. Loot-table mode needs a non-null,
        * non-empty table id, so fromLootTable(null) is invalid.
        */
       public boolean isValid() {
           if (autoGenerateFromRecipe) {
               return recipeIds != null && !recipeIds.isEmpty() && returnAmount != null;
           }
           return lootTable != null && !lootTable.isEmpty();
       }
   }

    public static class ScrapConfig {
        public LootableConfig lootable;
        public double requiredHits;
        public double explosionChance = 0.0;
        public double explosionPower = 0.0;
        public String requiredNbt;
        public boolean useDurabilityMultiplier = false;
        public RoundingType roundingType = RoundingType.STANDARD;
        /**
         * Parse cache for requiredNbt; transient keeps both fields out of Java serialization of
         * the entry.
         */
        private transient CompoundTag cachedRequiredTag;
        private transient boolean requiredNbtParsed;

        public ScrapConfig(LootableConfig lootable, double requiredHits,
                           double explosionChance, double explosionPower,
                           String requiredNbt, boolean useDurabilityMultiplier,
                           RoundingType roundingType) {
            this.lootable = lootable;
            this.requiredHits = requiredHits;
            // explosionChance is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
            // requiredHits and explosionPower are stored as given, and a null rounding type falls
            // back to STANDARD.
            this.explosionChance = Math.max(0.0, Math.min(100.0, explosionChance));
            this.explosionPower = explosionPower;
            this.requiredNbt = requiredNbt;
            this.useDurabilityMultiplier = useDurabilityMultiplier;
            this.roundingType = roundingType != null ? roundingType : RoundingType.STANDARD;
        }

        // Convenience constructor with default rounding type
        public ScrapConfig(LootableConfig lootable, double requiredHits,
                           double explosionChance, double explosionPower,
                           String requiredNbt, boolean useDurabilityMultiplier) {
            this(lootable, requiredHits, explosionChance, explosionPower, requiredNbt, useDurabilityMultiplier, RoundingType.STANDARD);
        }

        public boolean matchesNbt(CompoundTag itemNbt) {
            // With no filter, every item matches, including one with no tag. Once a filter exists,
            // an item without a tag never matches, and neither does any item when the filter fails
            // to parse.
            if (requiredNbt == null || requiredNbt.isEmpty()) {
                return true;
            }

            if (itemNbt == null) {
                return false;
            }

            CompoundTag requiredTag = requiredTag();
            if (requiredTag == null) return false;

            return matchesNbtRecursive(requiredTag, itemNbt);
        }

        private CompoundTag requiredTag() {
            if (!requiredNbtParsed) {
                // The flag is set before parsing, so a bad string is parsed and logged once and
                // then stays null. Changing requiredNbt after the first call does not update the
                // cached tag.
                requiredNbtParsed = true;
                try {
                    cachedRequiredTag = TagParser.m_129359_(requiredNbt);
                } catch (Exception e) {
                    ItemScrapperLogger.errorLog("Error parsing required NBT: " + e.getMessage());
                    cachedRequiredTag = null;
                }
            }
            return cachedRequiredTag;
        }

        private boolean matchesNbtRecursive(CompoundTag required, CompoundTag actual) {
            // Only keys of required are visited, so extra entries in actual are ignored: required
            // {a:{b:1}} matches actual {a:{b:1,c:2},d:3}. Nested compounds recurse, and any other
            // value must pass equals against the actual one.
            for (String key : required.m_128431_()) {
                if (!actual.m_128441_(key)) {
                    return false;
                }

                if (required.m_128423_(key) instanceof CompoundTag) {
                    if (!(actual.m_128423_(key) instanceof CompoundTag)) {
                        return false;
                    }
                    if (!matchesNbtRecursive((CompoundTag) required.m_128423_(key), (CompoundTag) actual.m_128423_(key))) {
                        return false;
                    }
                } else {
                    if (!required.m_128423_(key).equals(actual.m_128423_(key))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns whatever ScrapperDataManager.getClientConfigs holds; this class keeps no copy of its
     * own.
     */
    public static Map<String, List<ScrapConfig>> getAllConfigs() {
        return ScrapperDataManager.getClientConfigs();
    }
}
