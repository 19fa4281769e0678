/*
 * Turns hits on a block entity into scrapping. Each hit adds its attack strength to a running
 * total, and the total restarts after 20 seconds without a hit. Once the total reaches the
 * configured required hits, the item in input slot 0 is converted into loot. Config is looked up
 * per item through ScrapperDataManager, and every server-side hit first rolls an explosion chance
 * that empties both inventories instead of making progress. Loot comes from a loot table or from
 * the summed ingredients of listed recipes, read from the recipe manager or from JSON files on
 * disk. It fills the output slots, overflow drops at the block, and hit progress is persisted
 * through saveNBT/loadNBT.
 */
package com.selmerix.item_scrapper.blocks;

import com.google.gson.Gson;
import com.selmerix.item_scrapper.configs.CommonConfig;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig.ScrapConfig;
import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.integration.PointBlankHelper;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Bound to the block entity given to the constructor; every inventory read and write goes through
 * that entity's input and output handlers, and only slot 0 of the input is ever scrapped.
 */
public class ScrapperLogic {
    private final ScrapperBlockEntity blockEntity;
    /**
     * Fractional because float attack strengths are summed; it is compared with
     * config.requiredHits and divided by it for progress, and set back to 0 after a scrap or after
     * a gap longer than HIT_RESET_TIME.
     */
    private double currentHits = 0;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, not game ticks, so the reset window
     * runs in real time and is persisted as-is in NBT.
     */
    private long lastHitTime = 0;
    /**
     * Only ever set to 0 here, at the start of addHit; this class neither increments nor saves it.
     */
    public int lastHitTimeTicks = 0;

    /**
     * Milliseconds, i.e. 20 s: hits at t=0 and t=25000 see a gap of 25000 > 20000, so the second
     * hit starts again from zero.
     */
    private static final long HIT_RESET_TIME = 20000;

    public ScrapperLogic(ScrapperBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    /**
     * Order matters: config lookup, explosion roll, progress update, effects, then tryScrap. An
     * empty slot or a missing config returns before any progress is made, and a successful
     * explosion returns before this hit is counted.
     */
    public void addHit(float attackStrength, Level level) {
        lastHitTimeTicks = 0;

        ItemStack stackToScrap = blockEntity.getInputItemHandler().getStackInSlot(0);
        if (stackToScrap.m_41619_()) return;

        String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
        // The lookup uses both the registry id and the stack's m_41783_ data, so two stacks of the
        // same item can resolve to different configs or to none.
        ScrapConfig config = ScrapperDataManager.getConfigForItem(itemId, stackToScrap.m_41783_(), level);

        if(config == null) return;

        // The explosion roll happens only under this level condition; when it fails, progress is
        // still added below, but tryScrap applies the same condition and does nothing.
        if (level != null && !level.m_5776_()) {
            if (checkAndHandleExplosion(config, level)) {
                return;
            }
        }

        updateHitProgress(attackStrength);

        if (level != null && !level.m_5776_()) {
            ScrapperEffects.playHitEffects(level, blockEntity.m_58899_(), attackStrength);
        }

        tryScrap(level);
    }

    /**
     * explosionChance acts as a percent: the level's random draw is multiplied by 100 and must be
     * strictly below it, so a chance of 5 fires only when the scaled roll is under 5.
     */
    private boolean checkAndHandleExplosion(ScrapConfig config, Level level) {
        double randomValue = level.m_213780_().m_188500_() * 100;
        if (randomValue < config.explosionChance) {
            clearInventories();
            createExplosion(config, level);
            return true;
        }
        return false;
    }

    /**
     * Both inventories are emptied before the blast, one slot at a time, each extraction asking
     * for that slot's full current count with simulate set to false.
     */
    private void clearInventories() {
        ItemStackHandler inputHandler = blockEntity.getInputItemHandler();
        ItemStackHandler outputHandler = blockEntity.getOutputItemHandler();

        for (int i = 0; i < inputHandler.getSlots(); i++) {
            inputHandler.extractItem(i, inputHandler.getStackInSlot(i).m_41613_(), false);
        }

        for (int i = 0; i < outputHandler.getSlots(); i++) {
            outputHandler.extractItem(i, outputHandler.getStackInSlot(i).m_41613_(), false);
        }
    }

    /**
     * Centres the blast by adding 0.5 to each block coordinate and casts config.explosionPower to
     * float, using the TNT interaction mode.
     */
    private void createExplosion(ScrapConfig config, Level level) {
        Vec3 position = new Vec3(
                blockEntity.m_58899_().m_123341_() + 0.5,
                blockEntity.m_58899_().m_123342_() + 0.5,
                blockEntity.m_58899_().m_123343_() + 0.5
        );

        level.m_255391_(
                null,
                position.f_82479_,
                position.f_82480_,
                position.f_82481_,
                (float) config.explosionPower,
                false,
                Level.ExplosionInteraction.TNT
        );
    }

    /**
     * A gap over HIT_RESET_TIME restarts progress before this hit is added. For example, with 2.5
     * hits stored and the last hit 30 s ago, a strength-1.0 hit leaves currentHits at 1.0.
     */
    private void updateHitProgress(float attackStrength) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastHitTime > HIT_RESET_TIME) {
            currentHits = 0;
        }
        currentHits += attackStrength;
        lastHitTime = currentTime;

        blockEntity.m_6596_();
    }

    /**
     * Re-reads slot 0 and its config rather than reusing the ones from addHit. With requiredHits 3
     * and strength 1.0 per hit, the third hit scraps, and any surplus over the threshold is lost
     * because currentHits is zeroed even when no loot results.
     */
    private void tryScrap(Level level)
    {
        if(level == null || level.m_5776_())
            return;

        ItemStack stackToScrap = blockEntity.getInputItemHandler().getStackInSlot(0);
        if (stackToScrap.m_41619_())
            return;

        String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
        ScrapConfig config = ScrapperDataManager.getConfigForItem(itemId, stackToScrap.m_41783_(), level);

        if (config == null || currentHits < config.requiredHits)
            return;

        performScrapping(config);
        currentHits = 0;
        blockEntity.m_6596_();
    }

    /**
     * Success effects play before loot is generated. Any exception is printed to standard error
     * and swallowed, so tryScrap still resets the counter, and input already extracted by a loot
     * path stays extracted.
     */
    private void performScrapping(ScrapConfig config) {
        Level level = blockEntity.m_58904_();
        if (level == null || level.m_5776_()) return;

        ItemStack stackToScrap = blockEntity.getInputItemHandler().getStackInSlot(0);
        // The pattern both checks the level type and binds the ServerLevel that the recipe and
        // loot-table paths need.
        if (!stackToScrap.m_41619_() && level instanceof ServerLevel serverLevel) {
            ScrapperEffects.playScrapSuccessEffects(level, blockEntity.m_58899_());

            try {
                List<ItemStack> lootItems = config.lootable.isAutoGenerateFromRecipe()
                        ? generateRecipeLoot(serverLevel, config, stackToScrap)
                        : generateLootTableLoot(serverLevel, config, stackToScrap);

                // Process loot items and handle overflow
                processLootItems(lootItems);

            } catch (Exception e) {
                System.err.println("Error during scrapping: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Each loot stack is copied and offered to the output slots in order. insertItem returns the
     * remainder, so one stack can spread over several slots; if the slots take 40 of 70 items, the
     * other 30 are dropped at the block's integer corner, unlike the explosion's 0.5 offset.
     */
    private void processLootItems(List<ItemStack> lootItems) {
        ItemStackHandler outputHandler = blockEntity.getOutputItemHandler();
        Level level = blockEntity.m_58904_();

        for (ItemStack lootItem : lootItems) {
            ItemStack remainingItem = lootItem.m_41777_();

            // Try to insert into each slot
            for (int i = 0; i < outputHandler.getSlots() && !remainingItem.m_41619_(); i++) {
                remainingItem = outputHandler.insertItem(i, remainingItem, false);
            }

            // If there are still items remaining, drop them
            if (!remainingItem.m_41619_() && level != null) {
                // Using vanilla's Containers utility to spawn items
                Containers.m_18992_(
                        level,
                        blockEntity.m_58899_().m_123341_(),
                        blockEntity.m_58899_().m_123342_(),
                        blockEntity.m_58899_().m_123343_(),
                        remainingItem
                );
            }
        }
    }

    /**
     * All listed recipe ids feed one shared ingredient map. Each found recipe tries PointBlank,
     * CraftingRecipe, reflection and the result fallback in turn; ids whose lookup is empty are
     * searched for on disk. The map is scaled once at the end, but every fallback recipe adds its
     * own result and extracts one input item independently.
     */
    private List<ItemStack> generateRecipeLoot(ServerLevel serverLevel, ScrapConfig config, ItemStack stackToScrap) {
        List<ItemStack> results = new ArrayList<>();
        Map<Item, Integer> totalIngredients = new HashMap<>();

        for (String recipeId : config.lootable.getRecipeIds()) {
            ResourceLocation recipeLocation = new ResourceLocation(recipeId);
            Optional<? extends Recipe<?>> recipeOptional = serverLevel.m_7654_().m_129894_().m_44043_(recipeLocation);

            if (recipeOptional.isPresent()) {
                Recipe<?> recipe = recipeOptional.get();
                boolean recipeProcessed = false;

                // Try PointBlank recipe handling if it's a default recipe
                if (recipe.m_6671_().toString().equals("pointblank:default") || recipe.m_6671_().toString().equals("default")) {
                    try {
                        Map<Item, Integer> recipeIngredients = new HashMap<>();
                        boolean processed = PointBlankHelper.isPointBlankLoaded() &&
                                recipe.getClass().getName().contains("pointblank") &&
                                PointBlankHelper.processPointBlankRecipe(recipe, recipeIngredients);

                        if (processed) {
                            recipeIngredients.forEach((item, count) ->
                                    totalIngredients.merge(item, count, Integer::sum)
                            );
                            recipeProcessed = true;
                        }
                    } catch (Exception e) {
                        ItemScrapperLogger.errorLog("Error processing PointBlank recipe: " + e.getMessage());
                    }
                }

                // Handle CraftingRecipe
                if (!recipeProcessed && recipe instanceof CraftingRecipe craftingRecipe) {
                    Map<Item, Integer> recipeIngredients = new HashMap<>();
                    collectIngredientsFromList(craftingRecipe.m_7527_(), recipeIngredients);
                    recipeIngredients.forEach((item, count) ->
                            totalIngredients.merge(item, count, Integer::sum)
                    );
                    recipeProcessed = true;
                }

                // Try reflection for other recipe types
                if (!recipeProcessed) {
                    Map<Item, Integer> recipeIngredients = new HashMap<>();
                    tryReflectionIngredients(recipe, recipeIngredients);
                    recipeIngredients.forEach((item, count) ->
                            totalIngredients.merge(item, count, Integer::sum)
                    );
                    // Unlike the crafting branch, reflection counts as success only if it found at
                    // least one item; otherwise the result fallback runs.
                    recipeProcessed = !recipeIngredients.isEmpty();
                }

                // Fallback to direct result
                if (!recipeProcessed) {
                    handleRecipeResultFallback(recipe, serverLevel, config, results);
                }
            } else {
                // Disk-loaded ingredients merge straight into the shared map, so they are scaled
                // together with everything else.
                tryLoadCustomRecipe(serverLevel, recipeLocation, totalIngredients);
            }
        }

        // Process collected ingredients
        if (!totalIngredients.isEmpty()) {
            processIngredients(totalIngredients, serverLevel, config, results);
        }

        return results;
    }

    /**
     * Looks up a public no-argument getIngredients by reflection and uses the result only if it is
     * a NonNullList, whose elements are cast to Ingredient unchecked. Any failure is logged at
     * debug level and leaves the map unchanged.
     */
    private void tryReflectionIngredients(Recipe<?> recipe, Map<Item, Integer> totalIngredients) {
        try {
            Method getIngredientsMethod = recipe.getClass().getMethod("getIngredients");
            Object ingredientsList = getIngredientsMethod.invoke(recipe);
            if (ingredientsList instanceof NonNullList) {
                @SuppressWarnings("unchecked")
                NonNullList<Ingredient> ingredients = (NonNullList<Ingredient>) ingredientsList;
                collectIngredientsFromList(ingredients, totalIngredients);
            }
        } catch (Exception e) {
            ItemScrapperLogger.debugLog("Failed to extract ingredients through reflection: " + e.getMessage());
        }
    }

    /**
     * Builds loot parameters from the block's position, its state from m_58900_ and the scrapped
     * stack, then rolls the named table.
     */
    private List<ItemStack> generateLootTableLoot(ServerLevel serverLevel, ScrapConfig config, ItemStack stackToScrap) {
        ResourceLocation lootTable = new ResourceLocation(config.lootable.getLootTable());
        LootParams lootParams = new LootParams.Builder(serverLevel)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(blockEntity.m_58899_()))
                .m_287286_(LootContextParams.f_81461_, blockEntity.m_58900_())
                .m_287286_(LootContextParams.f_81463_, stackToScrap)
                .m_287235_(LootContextParamSets.f_81421_);

        List<ItemStack> lootItems = serverLevel.m_7654_().m_278653_()
                .m_278676_(lootTable)
                .m_287195_(lootParams);

        // For loot table processing, consume one item if it's successful
        if (!config.lootable.isAutoGenerateFromRecipe() && !lootItems.isEmpty()) {
            blockEntity.getInputItemHandler().extractItem(0, 1, false);
            ItemScrapperLogger.debugLog("Consumed 1 item for loot table: " + lootTable);
        }

        return lootItems;
    }

    /**
     * Searches relative to the working directory: when USE_NEW_TACZ_FORMAT is on, tacz,
     * resourcepacks and shaderpacks come first, and config/tacz/custom is always searched last.
     * Only direct children that are directories or .zip files are checked. The first file found
     * ends the whole search, so at most one file contributes per recipe id, and any exception
     * abandons the search after logging.
     */
    private void tryLoadCustomRecipe(ServerLevel serverLevel, ResourceLocation recipeId,
                                     Map<Item, Integer> totalIngredients) {
        try {
            // Try both old and new paths
            List<Path> basePaths = new ArrayList<>();

            // Only add tacz and resourcepacks if new format is enabled
            if (CommonConfig.USE_NEW_TACZ_FORMAT.get()) {
                basePaths.add(Path.of("tacz"));  // New format root
                basePaths.add(Path.of("resourcepacks"));  // TACZ resource packs
                basePaths.add(Path.of("shaderpacks"));    // TACZ shader packs
            }

            // Always included paths
            basePaths.add(Path.of("config/tacz/custom"));  // Legacy path

            String namespace = recipeId.m_135827_();
            String recipePath = recipeId.m_135815_();

            for (Path basePath : basePaths) {
                if (!Files.exists(basePath)) continue;

                try (Stream<Path> entries = Files.list(basePath)) {
                    for (Path entry : entries.toList()) {
                        String entryName = entry.getFileName().toString();

                        // Handle directories and zip files
                        if (Files.isDirectory(entry)) {
                            if (processDirectoryForRecipe(entry, namespace, recipePath, serverLevel, totalIngredients)) {
                                return;
                            }
                        } else if (entryName.endsWith(".zip")) {
                            if (processZipForRecipe(entry, namespace, recipePath, serverLevel, totalIngredients)) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ItemScrapperLogger.errorLog("Error loading recipe: " + e.getMessage(), e);
        }
    }

    /**
     * Under the new format the expected layout is dir/data/namespace/recipes/sub/path.json, and
     * under the old one it is dir/namespace/recipes/sub/path.json. Subfolders are tried in the
     * order ammo, attachments, gun. It returns true as soon as a file exists, even if parsing that
     * file then fails.
     */
    private boolean processDirectoryForRecipe(Path modDir, String namespace, String recipePath,
                                              ServerLevel serverLevel, Map<Item, Integer> totalIngredients) {
        try {
            // Try both path formats
            Path namespacePath;
            if (CommonConfig.USE_NEW_TACZ_FORMAT.get()) {
                namespacePath = modDir.resolve("data").resolve(namespace);
            } else {
                namespacePath = modDir.resolve(namespace);
            }

            if (!Files.exists(namespacePath)) return false;

            Path recipesDir = namespacePath.resolve("recipes");
            if (Files.exists(recipesDir)) {
                // Check in each recipe subdirectory
                String[] subDirs = {"ammo", "attachments", "gun"};
                for (String dir : subDirs) {
                    Path recipeFile = recipesDir.resolve(dir).resolve(recipePath + ".json");
                    if (Files.exists(recipeFile)) {
                        processRecipeFile(recipeFile, serverLevel, totalIngredients);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ItemScrapperLogger.debugLog("Error processing directory " + modDir + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * Zips always use the data/namespace/recipes layout regardless of the format flag and try gun
     * before ammo and attachments, an order that differs from the directory search. Only
     * IOException is caught here.
     */
    private boolean processZipForRecipe(Path zipPath, String namespace, String recipePath,
                                        ServerLevel serverLevel, Map<Item, Integer> totalIngredients) {
        try (ZipFile zipFile = new ZipFile(zipPath.toFile())) {
            // Try each recipe subdirectory within the zip
            String[] possiblePaths = {
                    "data/" + namespace + "/recipes/gun/" + recipePath + ".json",
                    "data/" + namespace + "/recipes/ammo/" + recipePath + ".json",
                    "data/" + namespace + "/recipes/attachments/" + recipePath + ".json"
            };

            for (String path : possiblePaths) {
                ZipEntry entry = zipFile.getEntry(path);
                if (entry != null && !entry.isDirectory()) {
                    try (InputStream inputStream = zipFile.getInputStream(entry)) {
                        // The String constructor without a charset decodes the bytes with the
                        // platform default charset.
                        String recipeJson = new String(inputStream.readAllBytes());
                        processRecipeJson(recipeJson, serverLevel, totalIngredients);
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            ItemScrapperLogger.debugLog("Error reading zip file " + zipPath + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * Each call parses into a fresh TACZCustomRecipeLoader and merges its counts into the shared
     * map; any parse or lookup error is logged and adds nothing.
     */
    private void processRecipeJson(String recipeJson, ServerLevel serverLevel,
                                   Map<Item, Integer> totalIngredients) {
        try {
            Gson gson = new Gson();
            TACZCustomRecipeLoader customRecipe = gson.fromJson(recipeJson, TACZCustomRecipeLoader.class);
            customRecipe.getIngredients(serverLevel.m_9598_()).forEach((item, count) ->
                    totalIngredients.merge(item, count, Integer::sum)
            );
        } catch (Exception e) {
            ItemScrapperLogger.errorLog("Error processing recipe JSON: " + e.getMessage(), e);
        }
    }

    /**
     * Files.readString reads the whole file as UTF-8 before handing the text to processRecipeJson.
     */
    private void processRecipeFile(Path recipePath, ServerLevel serverLevel,
                                   Map<Item, Integer> totalIngredients) {
        try {
            processRecipeJson(Files.readString(recipePath), serverLevel, totalIngredients);
        } catch (Exception e) {
            ItemScrapperLogger.errorLog("Error processing recipe file: " + e.getMessage(), e);
        }
    }

    /**
     * Used only when no ingredients are known. It returns the recipe's own m_8043_ stack scaled by
     * a random percent but never below 1: a result of 4 at 30% gives round(1.2)=1, and at 60%
     * gives round(2.4)=2. It then consumes one input item.
     */
    private void handleRecipeResultFallback(Recipe<?> recipe, ServerLevel serverLevel, 
                                            ScrapConfig config, List<ItemStack> results) {
        ItemStack recipeResult = recipe.m_8043_(serverLevel.m_9598_());
        if (!recipeResult.m_41619_()) {
            double returnPercent = getRandomReturnPercentage(config, serverLevel);
            int returnCount = Math.max(1, (int) Math.round(recipeResult.m_41613_() * (returnPercent / 100)));
            ItemStack resultStack = recipeResult.m_41777_();
            resultStack.m_41764_(returnCount);
            results.add(resultStack);
            blockEntity.getInputItemHandler().extractItem(0, 1, false);
        }
    }

    /**
     * Scales the summed ingredients by the random percent, a stack factor and an optional
     * durability factor, then consumes up to amountForMaxReturn input items at once. With 8 items,
     * amountForMaxReturn 16 and an undamaged item, the stack factor is 0.5, so a 50% roll gives
     * 25%, and 12 iron yields 3.
     */
    private void processIngredients(Map<Item, Integer> totalIngredients, ServerLevel serverLevel,
                                    ScrapConfig config, List<ItemStack> results) {
        if (totalIngredients.isEmpty()) return;

        ItemStack stackToScrap = blockEntity.getInputItemHandler().getStackInSlot(0);
        int stackSize = stackToScrap.m_41613_();
        int maxReturnAmount = config.lootable.getAmountForMaxReturn();

        // Calculate scaling based on stack size relative to max return amount
        int itemsToConsume = Math.min(stackSize, maxReturnAmount);
        double stackMultiplier = Math.min(1.0, (double) itemsToConsume / maxReturnAmount);

        // Calculate durability multiplier if enabled
        double durabilityMultiplier = 1.0;
        if (config.useDurabilityMultiplier && stackToScrap.m_41763_()) {
            int maxDurability = stackToScrap.m_41776_();
            int currentDamage = stackToScrap.m_41773_();
            // The fraction of durability left: a stack with a maximum of 100 and 40 damage scales
            // the return by 0.6.
            durabilityMultiplier = (double)(maxDurability - currentDamage) / maxDurability;
        }

        // Get base return percentage from config
        double baseReturnPercent = getRandomReturnPercentage(config, serverLevel);

        double effectiveReturnPercent = baseReturnPercent * stackMultiplier * durabilityMultiplier;

        for (Map.Entry<Item, Integer> entry : totalIngredients.entrySet()) {
            int totalCount = entry.getValue();
            double exactCount = totalCount * (effectiveReturnPercent / 100.0);
            
            // Apply rounding based on config
            int returnCount = switch (config.roundingType) {
                case FLOOR -> (int) Math.floor(exactCount);
                case CEILING -> (int) Math.ceil(exactCount);
                default -> (int) Math.round(exactCount);
            };

            if (returnCount > 0) {
                results.add(new ItemStack(entry.getKey(), returnCount));
            }
        }

        // Consume the items
        ItemStack extracted =
                blockEntity.getInputItemHandler().extractItem(0, itemsToConsume, true);

        if (extracted.m_41613_() == itemsToConsume) {
            blockEntity.getInputItemHandler().extractItem(0, itemsToConsume, false);
        } else {
            ItemScrapperLogger.errorLog("Could not extract correct number of items. Attempted: " +
                    itemsToConsume + ", Available: " + extracted.m_41613_());
        }
    }

    /**
     * Picks a value from min up to max by scaling the level's random draw. For example, min 40,
     * max 80 and a draw of 0.25 give 50.
     */
    private double getRandomReturnPercentage(ScrapConfig config, ServerLevel serverLevel)
    {
        return config.lootable.getReturnAmount().min +
                (config.lootable.getReturnAmount().max -
                        config.lootable.getReturnAmount().min) *
                        serverLevel.m_213780_().m_188500_();
    }

    /**
     * Each ingredient counts as one unit of its first matching item, and any alternatives are
     * ignored. An ingredient with no matching stacks adds nothing, while two slots holding the
     * same item sum to 2.
     */
    private void collectIngredientsFromList(NonNullList<Ingredient> ingredients, Map<Item, Integer> totalIngredients)
    {
        for (Ingredient ingredient : ingredients)
        {
            ItemStack[] matchingStacks = ingredient.m_43908_();
            if (matchingStacks.length > 0)
            {
                totalIngredients.merge(matchingStacks[0].m_41720_(), 1, Integer::sum);
            }
        }
    }

    public double getCurrentHits() {
        return currentHits;
    }

    /**
     * Returns currentHits / requiredHits with no upper clamp, for example 1.5 / 3 = 0.5. It
     * returns 0 when there is no level, no input item or no config.
     */
    public float getProgress() {
        Level level = blockEntity.m_58904_();
        if(level == null) return 0f;
        ItemStack stackToScrap = blockEntity.getInputItemHandler().getStackInSlot(0);
        if (!stackToScrap.m_41619_()) {
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stackToScrap.m_41720_()).toString();
            ScrapConfig config = ScrapperDataManager.getConfigForItem(itemId, stackToScrap.m_41783_(), level);

            if(config != null)
                return (float) (currentHits / config.requiredHits);
        }
        return 0f;
    }

    /**
     * Only the hit total and its wall-clock timestamp are stored; lastHitTimeTicks is not
     * persisted.
     */
    public void saveNBT(CompoundTag nbt) {
        nbt.m_128347_("currentHits", currentHits);
        nbt.m_128356_("lastHitTime", lastHitTime);
    }

    public void loadNBT(CompoundTag nbt) {
        currentHits = nbt.m_128459_("currentHits");
        lastHitTime = nbt.m_128454_("lastHitTime");
    }
}
