// Stand-in for Minecraft 1.20.1's BlockEntity with Forge's additions (not the game's code): position, state,
// level, saving and the client update tag.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void m_155250_(BlockState state) { this.blockState = state; }

    @Nullable
    public Level m_58904_() { return f_58857_; }

    public void m_142339_(Level level) { this.f_58857_ = level; }

    /**
     * Only sets a flag; the game's version also marks the level's chunk unsaved and updates
     * comparators.
     */
    public void m_6596_() { changed = true; }

    public boolean isChangedSinceSave() { return changed; }

    public void m_7651_() { f_58859_ = true; }

    public boolean m_58901_() { return f_58859_; }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    /**
     * Clearing that flag happens only in this stub.
     */
    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        changed = false;
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    @Nullable
    public Packet<?> m_58483_() { return null; }

    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }
}
