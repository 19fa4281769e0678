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
public class SyncTransformDataPacket {
    private static final Gson GSON = new Gson();
    private static final Type TRANSFORM_MAP_TYPE =
            new TypeToken<Map<String, List<TransformConfig.Transform>>>() {}.getType();

    private final String sessionId;
    private final int chunkIndex;
    private final int totalChunks;
    private final String chunkData;

    public SyncTransformDataPacket(String sessionId, int chunkIndex, int totalChunks, String chunkData) {
        this.sessionId = sessionId;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
        this.chunkData = chunkData;
    }

    public SyncTransformDataPacket(FriendlyByteBuf buf) {
        this(buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_());
    }

    public static SyncTransformDataPacket[] createChunkedPackets(Map<String, List<TransformConfig.Transform>> transforms) {
        String sessionId = ChunkedPayloadAssembler.newSessionId();
        List<String> chunks = ChunkedPayloadAssembler.split(GSON.toJson(transforms));

        SyncTransformDataPacket[] packets = new SyncTransformDataPacket[chunks.size()];
        for (int i = 0; i < chunks.size(); i++) {
            packets[i] = new SyncTransformDataPacket(sessionId, i, chunks.size(), chunks.get(i));
        }
        return packets;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(sessionId);
        buf.writeInt(chunkIndex);
        buf.writeInt(totalChunks);
        buf.m_130070_(chunkData);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() ->
                ChunkedPayloadAssembler.accept(sessionId, chunkIndex, totalChunks, chunkData, json ->
                        TransformDataManager.updateClientTransforms(GSON.fromJson(json, TRANSFORM_MAP_TYPE))));
        context.get().setPacketHandled(true);
    }
}
