// Stand-in for Minecraft 1.20.1's ClientLevel (not the game's code): the client's copy of the level, with the
// recipes the server sent.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private RecipeManager recipeManager;

    public ClientLevel(RecipeManager recipeManager) {
        super(true);
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager m_7465_() { return recipeManager; }

    public void setRecipeManager(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
}
