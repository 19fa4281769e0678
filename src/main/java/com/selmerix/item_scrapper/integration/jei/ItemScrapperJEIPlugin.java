/*
 * Builds the scrapping recipes shown in JEI from the scrap conversion configs that
 * ScrapperDataManager holds on the client, and keeps that list current while JEI runs. JEI calls
 * registerCategories, registerRecipes and registerRecipeCatalysts at startup, then
 * onRuntimeAvailable, which stores the runtime so the static refreshRecipes can later hide the old
 * list and add a rebuilt one. Each config entry becomes one recipe whose outputs are either the
 * summed ingredients of the named crafting recipes, scaled by the average return percent, or one
 * placeholder stack naming a loot table. The two static fields are shared between JEI's callbacks
 * and refreshRecipes.
 */
package com.selmerix.item_scrapper.integration.jei;

import com.google.gson.Gson;
import com.selmerix.item_scrapper.ItemScrapper;
import com.selmerix.item_scrapper.blocks.TACZCustomRecipeLoader;
import com.selmerix.item_scrapper.configs.CommonConfig;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.integration.PointBlankHelper;
import com.selmerix.item_scrapper.integration.jei.category.ScrapperRecipeCategory;
import com.selmerix.item_scrapper.integration.jei.recipe.ScrapperJEIRecipe;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class ItemScrapperJEIPlugin implements IModPlugin {

    public static final ResourceLocation PLUGIN_ID = new ResourceLocation("item_scrapper", "jei_plugin");
    public static final RecipeType<ScrapperJEIRecipe> SCRAPPER_RECIPE_TYPE =
            RecipeType.create("item_scrapper", "scrapping", ScrapperJEIRecipe.class);
    /**
     * The last list handed to JEI; refreshRecipes needs it to hide exactly those entries before
     * adding new ones, so it must always hold what JEI currently shows for this type.
     */
    private static volatile List<ScrapperJEIRecipe> currentRecipes = Collections.emptyList();
    /**
     * Set only while JEI's runtime exists; refreshRecipes treats null as "nothing to refresh".
     */
    private static volatile IJeiRuntime jeiRuntime;

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new ScrapperRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        currentRecipes = createScrapperRecipes();
        registration.addRecipes(SCRAPPER_RECIPE_TYPE, currentRecipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ItemScrapper.SCRAPPER_BLOCK.get()),
                SCRAPPER_RECIPE_TYPE);
        registration.addRecipeCatalyst(new ItemStack(ItemScrapper.SCRAPPING_HAMMER.get()),
                SCRAPPER_RECIPE_TYPE);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        jeiRuntime = runtime;
        // Rebuilds at once, since client configs may have changed between registration and the
        // runtime becoming available.
        refreshRecipes();
    }

    @Override
    public void onRuntimeUnavailable() {
        jeiRuntime = null;
        currentRecipes = Collections.emptyList();
    }

    /**
     * Synchronized so two refreshes cannot both hide the same old list and then add two new ones;
     * the runtime is read once into a local because the volatile field can be cleared meanwhile.
     */
    public static synchronized void refreshRecipes() {
        IJeiRuntime runtime = jeiRuntime;
        if (runtime == null) {
            return;
        }

        // createScrapperRecipes is an instance method but reads no instance state, so a throwaway
        // instance is enough.
        ItemScrapperJEIPlugin plugin = new ItemScrapperJEIPlugin();
        List<ScrapperJEIRecipe> updated = plugin.createScrapperRecipes();
        IRecipeManager recipeManager = runtime.getRecipeManager();

        // Old entries are hidden rather than removed; skipping the calls on empty lists avoids
        // passing JEI nothing.
        if (!currentRecipes.isEmpty()) {
            recipeManager.hideRecipes(SCRAPPER_RECIPE_TYPE, currentRecipes);
        }
        if (!updated.isEmpty()) {
            recipeManager.addRecipes(SCRAPPER_RECIPE_TYPE, updated);
        }

        currentRecipes = updated;
        ItemScrapperLogger.debugLog("CLIENT: Refreshed JEI scrapper recipes (" + updated.size() + " entries)");
    }

    /**
     * Each entry maps an item id to all its configs, and each config yields at most one recipe, so
     * one item can show several scrapping recipes.
     */
    private List<ScrapperJEIRecipe> createScrapperRecipes() {
        List<ScrapperJEIRecipe> recipes = new ArrayList<>();

        Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> allConfigs =
                ScrapperDataManager.getClientConfigs();

        for (Map.Entry<String, List<Scrapper_conversionsConfig.ScrapConfig>> entry : allConfigs.entrySet()) {
            String itemId = entry.getKey();
            List<Scrapper_conversionsConfig.ScrapConfig> configs = entry.getValue();

            // The try is per item, so an invalid id or failing lookup skips only that item and
            // logs it.
            try {
                ResourceLocation itemResource = new ResourceLocation(itemId);
                Optional<Item> itemOptional = BuiltInRegistries.f_257033_.m_6612_(itemResource);

                // Skips ids the registry lookup does not return and items equal to one fixed Items
                // constant, so no recipe is built for them.
                if (itemOptional.isEmpty() || itemOptional.get().equals(Items.f_41852_)) {
                    continue;
                }

                for (Scrapper_conversionsConfig.ScrapConfig config : configs) {
                    ScrapperJEIRecipe recipe = createRecipeFromConfig(itemOptional.get(), config);
                    // createRecipeFromConfig returns null on any failure; such configs are dropped
                    // rather than aborting the item.
                    if (recipe != null) {
                        recipes.add(recipe);
                    }
                }

            } catch (Exception e) {
                System.err.println("Error creating JEI recipe for item: " + itemId + " - " + e.getMessage());
            }
        }

        return recipes;
    }

    /**
     * Builds the input stack, chooses outputs by the config's auto-generate flag, and copies the
     * remaining config values into the recipe; any exception yields null.
     */
    private ScrapperJEIRecipe createRecipeFromConfig(Item item, Scrapper_conversionsConfig.ScrapConfig config) {
        try {
            ItemStack input = new ItemStack(item);

            // Apply required NBT if specified
            if (config.requiredNbt != null && !config.requiredNbt.isEmpty()) {
                // A malformed NBT string is only logged; the recipe is still built, with an input
                // that lacks the required NBT.
                try {
                    input.m_41784_().m_128391_(TagParser.m_129359_(config.requiredNbt));
                } catch (Exception e) {
                    System.err.println("Error applying NBT to JEI recipe: " + e.getMessage());
                }
            }

            List<ItemStack> outputs = new ArrayList<>();

            // Check if auto-generation is enabled
            if (config.lootable.isAutoGenerateFromRecipe()) {
                outputs = resolveActualRecipeIngredients(config);
            } else {
                outputs.add(createLootTableRepresentation(config.lootable.getLootTable()));
            }

            return new ScrapperJEIRecipe(
                    input,
                    outputs,
                    config.requiredHits,
                    config.lootable.getReturnAmount(),
                    config.explosionChance,
                    config.useDurabilityMultiplier,
                    config.lootable.isAutoGenerateFromRecipe() ?
                            String.join(", ", config.lootable.getRecipeIds()) :
                            config.lootable.getLootTable()
            );

        } catch (Exception e) {
            System.err.println("Error creating JEI recipe: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sums ingredient counts across every recipe id in the config, then converts the totals to
     * output stacks; needs a loaded client level to reach the recipe manager.
     */
    private List<ItemStack> resolveActualRecipeIngredients(Scrapper_conversionsConfig.ScrapConfig config) {
        Map<Item, Integer> totalIngredients = new HashMap<>();

        // Without a level (e.g. before joining a world) no recipe can be looked up, so the generic
        // placeholder is shown.
        if (Minecraft.m_91087_().f_91073_ == null) {
            return createFallbackOutputs();
        }

        RecipeManager recipeManager = Minecraft.m_91087_().f_91073_.m_7465_();

        // Each id is tried in this order: PointBlank handling, plain crafting ingredients, a
        // reflective getIngredients call, and finally the recipe's own result; the first that
        // succeeds sets recipeProcessed and the rest are skipped.
        for (String recipeId : config.lootable.getRecipeIds()) {
            try {
                ResourceLocation recipeLocation = new ResourceLocation(recipeId);
                Optional<? extends Recipe<?>> recipeOptional = recipeManager.m_44043_(recipeLocation);

                if (recipeOptional.isPresent()) {
                    Recipe<?> recipe = recipeOptional.get();
                    boolean recipeProcessed = false;

                    // Try PointBlank first if applicable
                    if (recipe.m_6671_().toString().equals("pointblank:default") ||
                            recipe.m_6671_().toString().equals("default")) {
                        try {
                            Map<Item, Integer> recipeIngredients = new HashMap<>();
                            boolean processed = false;

                            // Requires both that PointBlank is loaded and that the recipe's class
                            // name contains "pointblank"; otherwise processed stays false and the
                            // crafting path is tried.
                            if (PointBlankHelper.isPointBlankLoaded() &&
                                    recipe.getClass().getName().contains("pointblank")) {
                                processed = PointBlankHelper.processPointBlankRecipe(recipe, recipeIngredients);
                            }

                            if (processed) {
                                recipeIngredients.forEach((item, count) ->
                                        totalIngredients.merge(item, count, Integer::sum));
                                recipeProcessed = true;
                            }
                        } catch (Exception e) {
                            System.err.println("Error processing PointBlank recipe in JEI: " + e.getMessage());
                        }
                    }

                    // A crafting recipe counts as processed even when its ingredient list yields
                    // nothing, so the later fallbacks never run for it.
                    if (!recipeProcessed && recipe instanceof CraftingRecipe craftingRecipe) {
                        Map<Item, Integer> recipeIngredients = new HashMap<>();
                        collectIngredientsFromList(craftingRecipe.m_7527_(), recipeIngredients);
                        recipeIngredients.forEach((item, count) ->
                                totalIngredients.merge(item, count, Integer::sum));
                        recipeProcessed = true;
                    }

                    if (!recipeProcessed) {
                        Map<Item, Integer> recipeIngredients = new HashMap<>();
                        tryReflectionIngredients(recipe, recipeIngredients);
                        recipeIngredients.forEach((item, count) ->
                                totalIngredients.merge(item, count, Integer::sum));
                        // Unlike the crafting path, the reflective path counts as processed only
                        // if it found at least one ingredient.
                        recipeProcessed = !recipeIngredients.isEmpty();
                    }

                    if (!recipeProcessed) {
                        // Last resort: the recipe's result stack itself is added, so an id still
                        // contributes something when no ingredients could be read.
                        ItemStack recipeResult = recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
                        if (!recipeResult.m_41619_()) {
                            totalIngredients.merge(recipeResult.m_41720_(), recipeResult.m_41613_(),
                                    Integer::sum);
                        }
                    }

                } else {
                    // Try custom TACZ recipes
                    tryLoadCustomRecipe(recipeLocation, config, totalIngredients);
                }
            } catch (Exception e) {
                // The try is per recipe id, so one bad id is logged and the others still add their
                // ingredients.
                System.err.println("Error resolving recipe ingredients for: " + recipeId +
                        " - " + e.getMessage());
            }
        }

        return processIngredientsToItemStacks(totalIngredients, config);
    }

    /**
     * Every ingredient slot counts as one of its first matching item, so alternatives collapse to
     * the first; e.g. slots of iron, iron, iron, stick, stick give {iron=3, stick=2}. Slots with
     * no matching stacks add nothing.
     */
    private void collectIngredientsFromList(NonNullList<Ingredient> ingredients, Map<Item, Integer> totalIngredients) {
        for (Ingredient ingredient : ingredients) {
            ItemStack[] matchingStacks = ingredient.m_43908_();
            if (matchingStacks.length > 0) {
                Item item = matchingStacks[0].m_41720_();
                totalIngredients.merge(item, 1, Integer::sum);
            }
        }
    }

    private void tryReflectionIngredients(Recipe<?> recipe, Map<Item, Integer> totalIngredients) {
        try {
            // getMethod only finds public methods, including inherited ones; any failure, or a
            // return type other than NonNullList, leaves the map unchanged.
            Method getIngredientsMethod = recipe.getClass().getMethod("getIngredients");
            Object ingredientsList = getIngredientsMethod.invoke(recipe);

            if (ingredientsList instanceof NonNullList<?>) {
                @SuppressWarnings("unchecked")
                NonNullList<Ingredient> ingredients = (NonNullList<Ingredient>) ingredientsList;
                collectIngredientsFromList(ingredients, totalIngredients);
            }
        } catch (Exception e) {
            // Reflection failed, that's okay
        }
    }

    /**
     * Searches each base directory for subdirectories whose name starts with the recipe's
     * namespace, then looks for <path>.json under recipes/ammo, recipes/attachments and
     * recipes/gun, and reads the first file found.
     */
    private void tryLoadCustomRecipe(ResourceLocation recipeId, Scrapper_conversionsConfig.ScrapConfig config,
                                     Map<Item, Integer> totalIngredients) {
        try {
            List<Path> basePaths = new ArrayList<>();

            // With the new format enabled, "tacz" is searched before "config/tacz/custom".
            if (CommonConfig.USE_NEW_TACZ_FORMAT.get()) {
                basePaths.add(Paths.get("tacz"));
            }
            basePaths.add(Paths.get("config/tacz/custom"));
            // An AtomicBoolean is used because the lambda below cannot assign a local; once set,
            // every later directory, in this and later base paths, is skipped.
            AtomicBoolean found = new AtomicBoolean(false);

            for (Path basePath : basePaths) {
                if (!Files.exists(basePath)) continue;

                try (Stream<Path> modDirs = Files.list(basePath)) {
                    modDirs.filter(Files::isDirectory)
                            .forEach(modDir -> {
                                String modDirName = modDir.getFileName().toString();
                                String namespace = recipeId.m_135827_();

                                if (modDirName.startsWith(namespace) && !found.get()) {
                                    try {
                                        Path namespacePath;
                                        // Path.endsWith compares whole name elements, so only the
                                        // "tacz" base uses the modDir/data/<namespace> layout and
                                        // "config/tacz/custom" uses modDir/<namespace>.
                                        if (CommonConfig.USE_NEW_TACZ_FORMAT.get() && basePath.endsWith("tacz")) {
                                            namespacePath = modDir.resolve("data").resolve(namespace);
                                        } else {
                                            namespacePath = modDir.resolve(namespace);
                                        }

                                        if (Files.exists(namespacePath)) {
                                            Path recipesDir = namespacePath.resolve("recipes");
                                            if (Files.exists(recipesDir)) {
                                                String[] subDirs = {"ammo", "attachments", "gun"};
                                                for (String dir : subDirs) {
                                                    Path recipePath = recipesDir.resolve(dir)
                                                            .resolve(recipeId.m_135815_() + ".json");
                                                    if (Files.exists(recipePath)) {
                                                        processCustomRecipeFile(recipePath, totalIngredients);
                                                        found.set(true);
                                                        // This return only leaves the lambda for the current
                                                        // directory; forEach keeps iterating, and the found
                                                        // check is what stops further reads. Files.list
                                                        // gives no fixed order, so which of several matching
                                                        // directories wins is not fixed.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Continue searching
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Custom recipe loading failed
        }
    }

    /**
     * Parses the file into TACZCustomRecipeLoader with Gson and merges its ingredient counts;
     * without a client level, or on any read or parse error, nothing is added.
     */
    private void processCustomRecipeFile(Path recipePath, Map<Item, Integer> totalIngredients) {
        try {
            String recipeJson = Files.readString(recipePath);
            Gson gson = new Gson();
            TACZCustomRecipeLoader customRecipe = gson.fromJson(recipeJson, TACZCustomRecipeLoader.class);

            if (Minecraft.m_91087_().f_91073_ != null) {
                Map<Item, Integer> customIngredients =
                        customRecipe.getIngredients(Minecraft.m_91087_().f_91073_.m_9598_());
                customIngredients.forEach((item, count) ->
                        totalIngredients.merge(item, count, Integer::sum));
            }
        } catch (Exception e) {
            // Recipe file processing failed
        }
    }

    /**
     * Scales each summed count by the average of the config's min and max return percent and
     * rounds per roundingType; e.g. min 40 and max 60 give 50, so 3 iron becomes 1.5, which FLOOR
     * makes 1, CEILING makes 2 and the default Math.round makes 2.
     */
    private List<ItemStack> processIngredientsToItemStacks(Map<Item, Integer> totalIngredients,
                                                           Scrapper_conversionsConfig.ScrapConfig config) {
        List<ItemStack> results = new ArrayList<>();

        // No ingredients were resolved at all, so the placeholder stands in for real outputs.
        if (totalIngredients.isEmpty()) {
            return createFallbackOutputs();
        }

        double avgReturnPercent = (config.lootable.getReturnAmount().min + config.lootable.getReturnAmount().max) / 2.0;

        for (Map.Entry<Item, Integer> entry : totalIngredients.entrySet()) {
            int totalCount = entry.getValue();
            double exactCount = totalCount * (avgReturnPercent / 100.0);

            int returnCount;
            switch (config.roundingType) {
                case FLOOR -> returnCount = (int) Math.floor(exactCount);
                case CEILING -> returnCount = (int) Math.ceil(exactCount);
                default -> returnCount = (int) Math.round(exactCount);
            }

            // Items whose share rounds to zero are left out instead of being shown as empty
            // stacks.
            if (returnCount > 0) {
                ItemStack resultStack = new ItemStack(entry.getKey(), returnCount);
                results.add(resultStack);
            }
        }

        // At most 15 real outputs are kept plus one labelled marker stack, so a recipe shows at
        // most 16 stacks.
        if (results.size() > 15) {
            results = results.subList(0, 15);
            ItemStack moreItems = new ItemStack(Items.f_151058_);
            moreItems.m_41714_(Component.m_237113_("... and more"));
            results.add(moreItems);
        }

        // If every count rounded to zero, the placeholder is shown rather than a recipe with no
        // outputs.
        return results.isEmpty() ? createFallbackOutputs() : results;
    }

    /**
     * Picks a display item by substring in the loot table name; the "treasure"/"chest" test runs
     * first, so a name containing both "chest" and "ore" takes the first branch. The stack is
     * labelled with the full table name.
     */
    private ItemStack createLootTableRepresentation(String lootTable) {
        ItemStack representation;

        if (lootTable.contains("treasure") || lootTable.contains("chest")) {
            representation = new ItemStack(Items.f_42009_);
        } else if (lootTable.contains("ore") || lootTable.contains("mining")) {
            representation = new ItemStack(Items.f_42385_);
        } else {
            representation = new ItemStack(Items.f_151058_);
        }

        representation.m_41714_(Component.m_237113_("Loot from: " + lootTable));
        return representation;
    }

    /**
     * Returns a fresh one-element list on each call, labelled "Output varies - check in-game",
     * used whenever real outputs cannot be worked out.
     */
    private List<ItemStack> createFallbackOutputs() {
        List<ItemStack> fallback = new ArrayList<>();
        ItemStack unknown = new ItemStack(Items.f_42127_);
        unknown.m_41714_(Component.m_237113_("Output varies - check in-game"));
        fallback.add(unknown);
        return fallback;
    }
}
