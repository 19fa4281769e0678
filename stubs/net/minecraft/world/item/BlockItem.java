// Stand-in for Minecraft 1.20.1's BlockItem (not the game's code): places its block as the game does.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    public Block m_40614_() { return block; }

    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_43725_().m_8055_(context.m_8083_()).m_60629_(context)) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        if (state == null || !context.m_43725_().m_7731_(context.m_8083_(), state, 11)) return InteractionResult.FAIL;
        block.m_6402_(context.m_43725_(), context.m_8083_(), state, context.m_43723_(), context.m_43722_());
        // Shrinks even in creative and plays no place sound, while the game spares creative stacks
        // and plays it.
        context.m_43722_().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
