// Stand-in for Minecraft 1.20.1's VoxelShape (not the game's code): a box's bounds, recorded.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
