/*
 * Owns the mod's one SimpleChannel. register() creates it and numbers the four packet types, and
 * the send helpers route a message to one player, to every player tracking a chunk, or to the
 * server. CHANNEL is null until register() runs, so a send before that fails with a
 * NullPointerException.
 */
package com.selmerix.item_scrapper.networking;

import com.selmerix.item_scrapper.ItemScrapper;
import com.selmerix.item_scrapper.packets.ScrapperInsertItemPacket;
import com.selmerix.item_scrapper.packets.SyncConfigDataPacket;
import com.selmerix.item_scrapper.packets.SyncTransformDataPacket;
import com.selmerix.item_scrapper.packets.UpdateTickTimePacket;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    /**
     * Both the client and server acceptance checks are PROTOCOL_VERSION::equals, so a peer
     * reporting anything but "1" is refused. That includes a peer that lacks the channel
     * altogether.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(ItemScrapper.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // Ids follow the order of these calls, 0 to 3, and both sides must number the packets
        // alike. Changing the order or the set of packets while keeping PROTOCOL_VERSION lets
        // builds with different numbering connect.
        int id = 0;
        // The direction Optional limits each packet to one way: the first three go server to
        // client, the insert packet goes client to server.
        CHANNEL.registerMessage(id++, UpdateTickTimePacket.class, UpdateTickTimePacket::encode, UpdateTickTimePacket::new,
                UpdateTickTimePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, SyncConfigDataPacket.class, SyncConfigDataPacket::encode, SyncConfigDataPacket::new,
                SyncConfigDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, SyncTransformDataPacket.class, SyncTransformDataPacket::encode, SyncTransformDataPacket::new,
                SyncTransformDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ScrapperInsertItemPacket.class, ScrapperInsertItemPacket::encode, ScrapperInsertItemPacket::new,
                ScrapperInsertItemPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static <MSG> void sendToTrackingChunk(MSG message, ServerLevel level, BlockPos pos) {
        // The target is every player tracking the chunk returned by level.m_46745_(pos), not only
        // players near pos itself.
        CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)), message);
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }
}
