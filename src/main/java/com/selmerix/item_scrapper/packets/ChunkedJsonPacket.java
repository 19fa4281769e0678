/*
 * Base class for packets that carry a large JSON string in pieces. split() cuts the text with
 * ChunkedPayloadAssembler and builds one packet per piece, all sharing a new session id. Each
 * packet writes and reads the session id, its index, the chunk count and its piece in one fixed
 * order. Subclasses pass their constructor as a Factory and their array constructor as newArray,
 * because a generic array cannot be created directly.
 */
package com.selmerix.item_scrapper.packets;

import com.selmerix.item_scrapper.data.ChunkedPayloadAssembler;

import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Server to client: one chunk of a JSON payload that ChunkedPayloadAssembler split and puts back together.
 */
public abstract class ChunkedJsonPacket {
    protected final String sessionId;
    protected final int chunkIndex;
    protected final int totalChunks;
    protected final String chunkData;

    protected interface Factory<P> {
        P create(String sessionId, int chunkIndex, int totalChunks, String chunkData);
    }

    protected ChunkedJsonPacket(String sessionId, int chunkIndex, int totalChunks, String chunkData) {
        this.sessionId = sessionId;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
        this.chunkData = chunkData;
    }

    protected ChunkedJsonPacket(FriendlyByteBuf buf) {
        // The read order (string, int, int, string) must match encode. Java evaluates arguments
        // left to right, so reading the buffer inside this() keeps that order.
        this(buf.m_130277_(), buf.readInt(), buf.readInt(), buf.m_130277_());
    }

    // Splits the JSON under one new session id, a packet for each chunk
    protected static <P> P[] split(String json, Factory<P> factory, IntFunction<P[]> newArray) {
        String sessionId = ChunkedPayloadAssembler.newSessionId();
        List<String> chunks = ChunkedPayloadAssembler.split(json);

        // The array is sized to the chunk count. Three chunks give packets with indexes 0, 1 and
        // 2, each with totalChunks 3; an empty chunk list gives no packets.
        P[] packets = newArray.apply(chunks.size());
        for (int i = 0; i < chunks.size(); i++) {
            packets[i] = factory.create(sessionId, i, chunks.size(), chunks.get(i));
        }
        return packets;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(sessionId);
        buf.writeInt(chunkIndex);
        buf.writeInt(totalChunks);
        buf.m_130070_(chunkData);
    }
}
