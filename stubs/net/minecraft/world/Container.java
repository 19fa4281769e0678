// Stand-in for Minecraft 1.20.1's Container (not the game's code): only the type that recipes are bound to.
package net.minecraft.world;

public interface Container {
}
