/*
 * Carries the transform configs to the client in chunks, built the same way as the scrap config
 * packets. The receiving side differs: each chunk goes straight to ChunkedPayloadAssembler.accept,
 * with a callback that parses the JSON it is given as a map of transform lists and passes the map
 * to TransformDataManager.updateClientTransforms.
 */
package com.selmerix.item_scrapper.packets;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.item_scrapper.configs.json.TransformConfig;
import com.selmerix.item_scrapper.data.ChunkedPayloadAssembler;
import com.selmerix.item_scrapper.data.TransformDataManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: one chunk of the transform configs, as JSON.
 */
public class SyncTransformDataPacket extends ChunkedJsonPacket {
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds Transform
     * objects inside the lists rather than plain maps.
     */
    private static final Type TRANSFORM_MAP_TYPE =
            new TypeToken<Map<String, List<TransformConfig.Transform>>>() {}.getType();

    public SyncTransformDataPacket(String sessionId, int chunkIndex, int totalChunks, String chunkData) {
        super(sessionId, chunkIndex, totalChunks, chunkData);
    }

    public SyncTransformDataPacket(FriendlyByteBuf buf) {
        super(buf);
    }

    public static SyncTransformDataPacket[] createChunkedPackets(Map<String, List<TransformConfig.Transform>> transforms) {
        return split(GSON.toJson(transforms), SyncTransformDataPacket::new, SyncTransformDataPacket[]::new);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The chunk is queued on the main game thread, so assembly and the manager update run
        // there rather than on the network thread.
        context.get().enqueueWork(() ->
                ChunkedPayloadAssembler.accept(sessionId, chunkIndex, totalChunks, chunkData, json ->
                        TransformDataManager.updateClientTransforms(GSON.fromJson(json, TRANSFORM_MAP_TYPE))));
        context.get().setPacketHandled(true);
    }
}
