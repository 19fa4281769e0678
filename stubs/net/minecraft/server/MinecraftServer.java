// Stand-in for Minecraft 1.20.1's MinecraftServer (not the game's code): one level, its players, and the recipes
// and loot tables loaded from the world's datapacks.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private RecipeManager recipeManager;
    private LootDataManager lootData;

    public ServerLevel m_129783_() { return level; }

    public PlayerList m_6846_() { return playerList; }

    public RecipeManager m_129894_() { return recipeManager; }

    public LootDataManager m_278653_() { return lootData; }

    public void setData(RecipeManager recipeManager, LootDataManager lootData) {
        this.recipeManager = recipeManager;
        this.lootData = lootData;
    }
}
