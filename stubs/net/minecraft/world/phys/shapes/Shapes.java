// Stand-in for Minecraft 1.20.1's Shapes (not the game's code).
package net.minecraft.world.phys.shapes;

public class Shapes {
    public static VoxelShape m_166049_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
