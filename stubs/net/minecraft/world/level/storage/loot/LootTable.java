// Stand-in for Minecraft 1.20.1's LootTable (not the game's code): pools with rolls, item entries by weight and
// set_count, read from a datapack's loot table JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(new JsonObject());

    private final JsonObject json;

    public LootTable(JsonObject json) {
        this.json = json;
    }

    /**
     * Unlike the game, conditions, bonus_rolls, quality and every function but set_count are
     * ignored, only item entries drop, and stacks are not split at the item's maximum size.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> drops = new ObjectArrayList<>();
        RandomSource random = params.m_287258_().m_213780_();
        if (!json.has("pools")) return drops;
        for (JsonElement poolElement : json.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            List<JsonObject> entries = new ArrayList<>();
            int totalWeight = 0;
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                entries.add(entry.getAsJsonObject());
                totalWeight += weight(entry.getAsJsonObject());
            }
            int rolls = number(pool.get("rolls"), random);
            for (int roll = 0; roll < rolls && totalWeight > 0; roll++) {
                int pick = (int) (random.m_188500_() * totalWeight);
                for (JsonObject entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        drop(entry, random, drops);
                        break;
                    }
                }
            }
        }
        return drops;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void drop(JsonObject entry, RandomSource random, List<ItemStack> drops) {
        if (!entry.get("type").getAsString().endsWith("item")) return;
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                if (function.getAsJsonObject().get("function").getAsString().endsWith("set_count")) {
                    count = number(function.getAsJsonObject().get("count"), random);
                }
            }
        }
        int dropped = count;
        BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(entry.get("name").getAsString()))
                .filter(item -> dropped > 0)
                .ifPresent(item -> drops.add(new ItemStack(item, dropped)));
    }

    /**
     * Uniform ranges are rounded here; the game draws a whole number between the floored bounds.
     */
    private static int number(JsonElement value, RandomSource random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return value.getAsInt();
        double min = value.getAsJsonObject().get("min").getAsDouble();
        double max = value.getAsJsonObject().get("max").getAsDouble();
        return (int) Math.round(min + random.m_188500_() * (max - min));
    }
}
