/*
 * Receives config sync chunks on the client and feeds them to ChunkedPayloadAssembler under their
 * session id. Once all chunks have arrived, it parses the joined JSON into a map of item id to
 * scrap config lists and hands that map to ScrapperDataManager.
 */
package com.selmerix.item_scrapper.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Client-side handler for incoming config sync packets.
 * Collects chunks and applies assembled data to {@link ScrapperDataManager}.
 */
public class ConfigChunkManager {
    private static final Gson GSON = new Gson();
    private static final Type CONFIG_MAP_TYPE =
            new TypeToken<Map<String, List<Scrapper_conversionsConfig.ScrapConfig>>>() {}.getType();

    public static void handleChunk(String chunkData, int chunkIndex, int totalChunks, String sessionId) {
        ItemScrapperLogger.debugLog("CLIENT: Received config chunk " + (chunkIndex + 1) + "/" + totalChunks);

        ChunkedPayloadAssembler.accept(sessionId, chunkIndex, totalChunks, chunkData, json -> {
            Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> configData = GSON.fromJson(json, CONFIG_MAP_TYPE);
            // Gson returns null for an empty payload. A parse exception propagates instead to the
            // assembler, which logs it.
            if (configData == null) {
                ItemScrapperLogger.errorLog("CLIENT: Config sync payload parsed to null");
                return;
            }
            ItemScrapperLogger.debugLog("CLIENT: Config sync complete, " + configData.size() + " entries");
            ScrapperDataManager.updateClientConfigs(configData);
        });
    }
}
