// Stand-in for Minecraft 1.20.1's LevelChunk (not the game's code): the level and a position inside the chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record LevelChunk(Level level, BlockPos pos) {
    public Level m_62953_() { return level; }
}
