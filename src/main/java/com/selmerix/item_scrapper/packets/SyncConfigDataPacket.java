/*
 * Carries the scrap configs to the client in chunks. createChunkedPackets turns the whole keyed
 * map into one Gson JSON string and splits it with the shared base class, and each chunk that
 * arrives goes with its index, count and session id to ScrapperDataManager.handleConfigChunk.
 */
package com.selmerix.item_scrapper.packets;

import com.google.gson.Gson;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: one chunk of the scrap configs, as JSON.
 */
public class SyncConfigDataPacket extends ChunkedJsonPacket {
    /**
     * Here Gson only serialises on the sending side; this class does not parse the JSON it
     * receives.
     */
    private static final Gson GSON = new Gson();

    public SyncConfigDataPacket(String sessionId, int chunkIndex, int totalChunks, String chunkData) {
        super(sessionId, chunkIndex, totalChunks, chunkData);
    }

    public SyncConfigDataPacket(FriendlyByteBuf buf) {
        super(buf);
    }

    public static SyncConfigDataPacket[] createChunkedPackets(Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> configs) {
        return split(GSON.toJson(configs), SyncConfigDataPacket::new, SyncConfigDataPacket[]::new);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // enqueueWork defers the call to the main game thread, so the manager's state is not
        // touched from the network thread.
        context.get().enqueueWork(() ->
                ScrapperDataManager.handleConfigChunk(chunkData, chunkIndex, totalChunks, sessionId));
        // The packet is marked handled at once, before the queued work runs.
        context.get().setPacketHandled(true);
    }
}
