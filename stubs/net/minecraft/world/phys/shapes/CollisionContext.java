// Stand-in for Minecraft 1.20.1's CollisionContext (not the game's code): only the type.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
