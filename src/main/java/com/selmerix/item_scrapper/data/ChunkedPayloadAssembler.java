/*
 * Splits a JSON string into pieces of at most 30,000 characters for sending. On the receiving side
 * it collects pieces per session id in a shared concurrent map until every index has arrived. It
 * then removes the session and passes the pieces, joined in index order, to the caller's callback.
 * Each accept call first drops sessions older than the timeout, and reset empties the map.
 */
package com.selmerix.item_scrapper.data;

import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Splits large JSON payloads into chunks for packet transmission and reassembles
 * them on the receiving side. Sessions expire after a timeout.
 */
public final class ChunkedPayloadAssembler {

    /** Max characters per chunk. */
    private static final int MAX_CHUNK_SIZE = 30_000;
    private static final long SESSION_TIMEOUT_MS = 60_000L;

    private static final Map<String, Session> ACTIVE = new ConcurrentHashMap<>();

    private ChunkedPayloadAssembler() {}

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static List<String> split(String payload) {
        List<String> chunks = new ArrayList<>();
        // An empty payload still yields a single empty chunk.
        if (payload.length() <= MAX_CHUNK_SIZE) {
            chunks.add(payload);
            return chunks;
        }

        // Example: 65,000 characters gives start offsets 0, 30,000 and 60,000, so chunks of
        // 30,000, 30,000 and 5,000.
        for (int i = 0; i < payload.length(); i += MAX_CHUNK_SIZE) {
            chunks.add(payload.substring(i, Math.min(i + MAX_CHUNK_SIZE, payload.length())));
        }
        return chunks;
    }

    public static void accept(String sessionId, int chunkIndex, int totalChunks,
                              String chunkData, Consumer<String> onComplete) {
        pruneExpired();

        // Bad indices are rejected before the map is touched, so no session is created for them.
        if (totalChunks <= 0 || chunkIndex < 0 || chunkIndex >= totalChunks) {
            ItemScrapperLogger.errorLog("CLIENT: Discarding malformed chunk " + chunkIndex + "/" + totalChunks);
            return;
        }

        // The first chunk seen for an id fixes the session size, and later chunks' totalChunks are
        // not compared with it.
        Session session = ACTIVE.computeIfAbsent(sessionId, id -> new Session(totalChunks));
        if (!session.add(chunkIndex, chunkData)) {
            return;
        }

        if (session.isComplete()) {
            // The session is removed before the callback runs. Failures in assembly or in the
            // callback are logged, not rethrown.
            ACTIVE.remove(sessionId);
            try {
                onComplete.accept(session.assemble());
            } catch (Exception e) {
                ItemScrapperLogger.errorLog("CLIENT: Failed to apply synced payload: " + e.getMessage(), e);
            }
        }
    }

    public static void reset() {
        ACTIVE.clear();
    }

    private static void pruneExpired() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Session>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Session> entry = it.next();
            // Age counts from session creation: a session started at t=0 is dropped by the first
            // accept after t=60,000 ms, even if its chunks are still arriving.
            if (now - entry.getValue().startedAt > SESSION_TIMEOUT_MS) {
                ItemScrapperLogger.debugLog("CLIENT: Dropping stale sync session " + entry.getKey());
                it.remove();
            }
        }
    }

    private static final class Session {
        /**
         * Indexed by chunk index; a null slot has not arrived yet, and add refuses slots already
         * set.
         */
        private final String[] chunks;
        private final long startedAt = System.currentTimeMillis();
        private int receivedCount = 0;

        Session(int totalChunks) {
            this.chunks = new String[totalChunks];
        }

        boolean add(int index, String data) {
            if (index >= chunks.length || chunks[index] != null) {
                return false;
            }
            chunks[index] = data;
            receivedCount++;
            return true;
        }

        boolean isComplete() {
            return receivedCount == chunks.length;
        }

        String assemble() {
            StringBuilder sb = new StringBuilder();
            for (String chunk : chunks) {
                sb.append(chunk);
            }
            return sb.toString();
        }
    }
}
