// Stand-in for Minecraft 1.20.1's BlockBehaviour (not the game's code): the defaults a block overrides.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_166049_(0, 0, 0, 1, 1, 1);
    }

    /**
     * Always the outline shape here; the game gives an empty shape for blocks built without
     * collision.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /**
     * The game's version also refuses when the held item is this block's own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) { return properties.replaceable; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (this instanceof EntityBlock && newState.m_60734_() != state.m_60734_()) {
            level.m_46747_(pos);
        }
    }

    public static class Properties {
        float strength;
        boolean replaceable;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }
    }
}
