// Stand-in for Minecraft 1.20.1's BlockPlaceContext (not the game's code): where and how a player places a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction horizontalDirection;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockPos pos, Direction horizontalDirection) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.pos = pos;
        this.horizontalDirection = horizontalDirection;
    }

    public Level m_43725_() { return level; }

    public Player m_43723_() { return player; }

    public ItemStack m_43722_() { return stack; }

    public BlockPos m_8083_() { return pos; }

    /**
     * Returns the direction passed in, while the game derives it from the player's facing.
     */
    public Direction m_8125_() { return horizontalDirection; }
}
