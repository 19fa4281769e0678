// Stand-in for Minecraft 1.20.1's HitResult (not the game's code).
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
