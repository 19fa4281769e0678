package com.selmerix.item_scrapper.packets;

import com.selmerix.item_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.item_scrapper.blocks.ScrapperEffects;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: put the held item onto the Scrapper at mainPos.
 */
public class ScrapperInsertItemPacket {
    private final BlockPos mainPos;

    public ScrapperInsertItemPacket(BlockPos mainPos) {
        this.mainPos = mainPos;
    }

    /**
     * Reads the single block position that encode writes.
     */
    public ScrapperInsertItemPacket(FriendlyByteBuf buf) {
        this(buf.m_130135_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(mainPos);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The queued work runs on the server's main thread, and the sender is looked up there.
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            // Only a Scrapper within the player's reach, as the game checks for a block it is used on
            if (player == null || player.m_20238_(Vec3.m_82512_(mainPos)) >= 64.0) return;

            Level level = player.m_9236_();
            if (level.m_7702_(mainPos) instanceof ScrapperBlockEntity scrapper) {
                ItemStack heldItem = player.m_21205_();
                // With simulate false the insert into slot 0 is committed. The returned stack is
                // what the Scrapper did not take.
                ItemStack remainder = scrapper.getInputItemHandler().insertItem(0, heldItem.m_41777_(), false);

                // Whatever did not fit stays in the hand
                if (remainder.m_41613_() != heldItem.m_41613_()) {
                    player.m_21008_(InteractionHand.MAIN_HAND, remainder);
                    ScrapperEffects.playItemPlaceSound(level, mainPos, level.m_8055_(mainPos));
                }
            }
        });
        // Marked handled at once, because the queued work runs later.
        context.get().setPacketHandled(true);
    }
}
