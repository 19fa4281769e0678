/*
 * Stores the scrapper's single input slot and 20 output slots alongside a ScrapperLogic that
 * tracks hits. A change to either handler marks the entity dirty and, on the server side, calls
 * m_7260_ at this position. The contents then reach clients through the update tag, which is
 * written by the same save method used for disk. Input is accepted only when ScrapperDataManager
 * has a config for the item's id and tag. Each tick increments ScrapperLogic's lastHitTimeTicks
 * and sends it to clients tracking the chunk until it passes ANIMATION_TICKS.
 */
package com.selmerix.item_scrapper.blocks;

import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.networking.ModNetworking;
import com.selmerix.item_scrapper.packets.UpdateTickTimePacket;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class ScrapperBlockEntity extends BlockEntity {
    public final ScrapperLogic scrapperLogic;

    /**
     * tick sends packets only while the counter is at most 12, checked after incrementing: values
     * 1 through 12 are sent, and from 13 on nothing is sent until the counter is back at 12 or
     * below.
     */
    public static final int ANIMATION_TICKS = 12;

    private final ItemStackHandler inputItemHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Empty stacks are refused before any lookup.
            if (stack.m_41619_()) return false;

            // Allow if we don't have level (shouldn't happen, but safety)
            if (f_58857_ == null) return true;

            // The lookup uses the registry id string together with the stack's m_41783_; a null
            // config means the item is rejected.
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            boolean isValid = ScrapperDataManager.getConfigForItem(itemId, stack.m_41783_(), f_58857_) != null;

            // Before the client has synced its data, accept items it would reject and let the server validate
            if (f_58857_.m_5776_() && !isValid && !ScrapperDataManager.isClientSynced()) {
                ItemScrapperLogger.debugLog("CLIENT: Not synced yet, allowing " + itemId + " (server will validate)");
                return true; // Allow on client, let server decide
            }

            ItemScrapperLogger.debugLog((f_58857_.m_5776_() ? "CLIENT" : "SERVER") + ": Item " + itemId + " valid: " + isValid);
            return isValid;
        }
    };

    private final ItemStackHandler outputItemHandler = new ItemStackHandler(20) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    };

    /**
     * The counter increments on both sides whenever this runs, but only a ServerLevel sends the
     * packet, and only while the count is within ANIMATION_TICKS.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ScrapperBlockEntity entity) {
        entity.scrapperLogic.lastHitTimeTicks++;

        if(level instanceof ServerLevel serverLevel) {
            if(entity.scrapperLogic.lastHitTimeTicks > ANIMATION_TICKS) return;
            ModNetworking.sendToTrackingChunk(new UpdateTickTimePacket(entity.scrapperLogic.lastHitTimeTicks, pos), serverLevel, pos);
        }
    }

    public ScrapperBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(), pos, state);
        this.scrapperLogic = new ScrapperLogic(this);
    }

    /**
     * Damages the held item by 1 only if it is non-empty and its item passes m_41465_, with a
     * callback for the main hand. The hit is forwarded to ScrapperLogic with the level whether or
     * not damage was applied.
     */
    public void addHit(float scale, Player player) {
        ItemStack hammer = player.m_21205_();
        if (!hammer.m_41619_() && hammer.m_41720_().m_41465_()) {
            hammer.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        }

        scrapperLogic.addHit(scale, f_58857_);
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        // Writes both inventories before the logic's data and super's data; m_5995_ reuses this
        // whole method, so everything saved here is also sent to clients.
        tag.m_128365_("inputInventory", inputItemHandler.serializeNBT());
        tag.m_128365_("outputInventory", outputItemHandler.serializeNBT());

        scrapperLogic.saveNBT(tag);
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Each inventory is read only if its key is present, so a tag lacking one leaves that
        // handler's current contents in place.
        if (nbt.m_128441_("inputInventory")) {
            inputItemHandler.deserializeNBT(nbt.m_128469_("inputInventory"));
        }
        if (nbt.m_128441_("outputInventory")) {
            outputItemHandler.deserializeNBT(nbt.m_128469_("outputInventory"));
        }

        scrapperLogic.loadNBT(nbt);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // Starts from super's tag and adds the full save data, which handleUpdateTag reads back
        // through m_142466_.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        m_142466_(tag);
    }

    public ItemStackHandler getInputItemHandler() {
        return inputItemHandler;
    }

    public ItemStackHandler getOutputItemHandler() {
        return outputItemHandler;
    }

    public float getProgress() {
        return scrapperLogic.getProgress();
    }

    /**
     * Delegates to getUpdatePacket, which builds the packet from this entity.
     */
    @Nullable
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
