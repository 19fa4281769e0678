/*
 * Tells clients how many ticks have passed since the last hammer hit at one position. On the main
 * game thread the client stores the count through ClientUtils.updateRenderTicks, which drops the
 * position once the count reaches ANIMATION_TICKS.
 */
package com.selmerix.item_scrapper.packets;

import com.selmerix.item_scrapper.client.ClientUtils;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: ticks since the last hammer hit on a Scrapper, driving its bounce animation.
 */
public class UpdateTickTimePacket {
    private final int ticks;
    private final BlockPos pos;

    public UpdateTickTimePacket(int ticks, BlockPos pos) {
        this.ticks = ticks;
        this.pos = pos;
    }

    public UpdateTickTimePacket(FriendlyByteBuf buf) {
        // Reads the int before the position, the same order encode writes them in.
        this(buf.readInt(), buf.m_130135_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
        buf.m_130064_(pos);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> ClientUtils.updateRenderTicks(pos, ticks));
        context.get().setPacketHandled(true);
    }
}
