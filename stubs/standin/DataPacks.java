// Stand-in datapack loading (not Minecraft's code): the JSON of the folders under a world's datapacks folder,
// read into item tags, crafting recipes (shaped, shapeless, PointBlank's) and loot tables.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vicmatskiv.pointblank.crafting.PointBlankIngredient;
import com.vicmatskiv.pointblank.crafting.PointBlankRecipe;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;

public class DataPacks implements ResourceManager {
    private static final StandInRegistry<Item> ITEMS = StandInRegistry.of(Registries.f_256913_);

    private final List<Path> packs = new ArrayList<>();

    public DataPacks(Path datapacksFolder) {
        if (!Files.isDirectory(datapacksFolder)) return;
        try (Stream<Path> folders = Files.list(datapacksFolder)) {
            // Only folder packs are read, in name order, while Minecraft also reads zipped packs
            // and the vanilla and mod data, none of which appear here.
            folders.filter(folder -> Files.isDirectory(folder.resolve("data"))).sorted().forEach(packs::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Map<ResourceLocation, JsonElement> listJson(String directory) {
        Map<ResourceLocation, JsonElement> found = new TreeMap<>();
        for (Path pack : packs) {
            try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String path = folder.relativize(file).toString().replace('\\', '/');
                            // A later pack's file replaces an earlier one with the same id, so tag
                            // files are not merged across packs as Minecraft merges them, and
                            // their replace flag is never read.
                            found.put(new ResourceLocation(namespace.getFileName().toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    public Map<ResourceLocation, List<Item>> itemTags() {
        Map<ResourceLocation, JsonElement> files = listJson("tags/items");
        Map<ResourceLocation, List<Item>> tags = new HashMap<>();
        for (ResourceLocation id : files.keySet()) tags.put(id, new ArrayList<>(resolveTag(id, files, new LinkedHashSet<>())));
        return tags;
    }

    private static Set<Item> resolveTag(ResourceLocation id, Map<ResourceLocation, JsonElement> files, Set<Item> into) {
        JsonElement file = files.get(id);
        if (file == null) return into;
        for (JsonElement value : file.getAsJsonObject().getAsJsonArray("values")) {
            String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            // An entry naming an unknown item or tag is skipped silently, even when it is
            // required, whereas Minecraft fails to load a tag with a missing required entry.
            if (entry.startsWith("#")) resolveTag(new ResourceLocation(entry.substring(1)), files, into);
            else ITEMS.m_6612_(new ResourceLocation(entry)).ifPresent(into::add);
        }
        return into;
    }

    public RecipeManager recipes() {
        Map<ResourceLocation, Recipe<?>> recipes = new HashMap<>();
        listJson("recipes").forEach((id, json) -> {
            JsonObject recipe = json.getAsJsonObject();
            String type = recipe.has("type") ? recipe.get("type").getAsString() : "";
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            // Only these four recipe types are built, and any other type is dropped without a
            // message.
            switch (type) {
                case "minecraft:crafting_shaped" -> {
                    JsonObject key = recipe.getAsJsonObject("key");
                    for (JsonElement row : recipe.getAsJsonArray("pattern")) {
                        for (char symbol : row.getAsString().toCharArray()) {
                            ingredients.add(symbol == ' ' ? new Ingredient(List::of) : ingredient(key.get(String.valueOf(symbol))));
                        }
                    }
                    recipes.put(id, new StandInCraftingRecipe(id, ingredients, stack(recipe.getAsJsonObject("result"))));
                }
                case "minecraft:crafting_shapeless" -> {
                    for (JsonElement element : recipe.getAsJsonArray("ingredients")) ingredients.add(ingredient(element));
                    recipes.put(id, new StandInCraftingRecipe(id, ingredients, stack(recipe.getAsJsonObject("result"))));
                }
                case "pointblank:default" -> {
                    List<PointBlankIngredient> pointBlankIngredients = new ArrayList<>();
                    for (JsonElement element : recipe.getAsJsonArray("ingredients")) {
                        pointBlankIngredients.add(new PointBlankIngredient(List.of(ingredient(element).m_43908_()),
                                element.getAsJsonObject().has("count") ? element.getAsJsonObject().get("count").getAsInt() : 1));
                    }
                    recipes.put(id, new PointBlankRecipe(id, pointBlankIngredients, stack(recipe.getAsJsonObject("result"))));
                }
                // The smelting recipe keeps only its result: the ingredient, experience and
                // cooking time in the file are not read, unlike Minecraft's.
                case "minecraft:smelting" -> recipes.put(id, new StandInSmeltingRecipe(id,
                        new ItemStack(ITEMS.getValue(new ResourceLocation(recipe.get("result").getAsString())))));
                default -> {
                }
            }
        });
        return new RecipeManager(recipes);
    }

    private static Ingredient ingredient(JsonElement json) {
        List<JsonElement> options = new ArrayList<>();
        if (json instanceof JsonArray array) array.forEach(options::add); else options.add(json);
        return new Ingredient(() -> {
            List<ItemStack> stacks = new ArrayList<>();
            for (JsonElement option : options) {
                JsonObject object = option.getAsJsonObject();
                if (object.has("item")) {
                    ITEMS.m_6612_(new ResourceLocation(object.get("item").getAsString())).ifPresent(item -> stacks.add(new ItemStack(item)));
                } else {
                    ITEMS.getTag(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(object.get("tag").getAsString())))
                            .forEach(item -> stacks.add(new ItemStack(item)));
                }
            }
            return stacks;
        });
    }

    private static ItemStack stack(JsonObject json) {
        Item item = ITEMS.getValue(new ResourceLocation(json.get("item").getAsString()));
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }

    public LootDataManager lootTables() {
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        listJson("loot_tables").forEach((id, json) -> tables.put(id, new LootTable(json.getAsJsonObject())));
        return new LootDataManager(tables);
    }
}
