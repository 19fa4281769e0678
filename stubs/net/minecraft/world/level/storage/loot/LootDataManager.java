// Stand-in for Minecraft 1.20.1's LootDataManager (not the game's code): loot tables by id.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables;

    public LootDataManager(Map<ResourceLocation, LootTable> tables) {
        this.tables = tables;
    }

    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }
}
