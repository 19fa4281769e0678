package com.selmerix.item_scrapper.packets;

import com.google.gson.Gson;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.data.ChunkedPayloadAssembler;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: one chunk of the scrap configs, as JSON.
 */
public class SyncConfigDataPacket {
    private static final Gson GSON = new Gson();

    private final String sessionId;
    private final int chunkIndex;
    private final int totalChunks;
    private final String chunkData;

    public SyncConfigDataPacket(String sessionId, int chunkIndex, int totalChunks, String chunkData) {
        this.sessionId = sessionId;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
        this.chunkData = chunkData;
    }

    public SyncConfigDataPacket(FriendlyByteBuf buf) {
        this(buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_());
    }

    public static SyncConfigDataPacket[] createChunkedPackets(Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> configs) {
        String sessionId = ChunkedPayloadAssembler.newSessionId();
        List<String> chunks = ChunkedPayloadAssembler.split(GSON.toJson(configs));

        SyncConfigDataPacket[] packets = new SyncConfigDataPacket[chunks.size()];
        for (int i = 0; i < chunks.size(); i++) {
            packets[i] = new SyncConfigDataPacket(sessionId, i, chunks.size(), chunks.get(i));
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
                ScrapperDataManager.handleConfigChunk(chunkData, chunkIndex, totalChunks, sessionId));
        context.get().setPacketHandled(true);
    }
}
