// Stand-in for Minecraft 1.20.1's ItemDisplayContext (not the game's code).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GUI, GROUND, FIXED
}
