/*
 * Loads scrap configs from datapack JSON under item_scrapper/recipes on each server reload and
 * keeps them in SERVER_CONFIGS. It sends them as chunked packets to every online player and to
 * each player who logs in. On the client, incoming chunks go through ConfigChunkManager and end in
 * updateClientConfigs, which replaces CLIENT_CONFIGS and marks the client synced. getConfigForItem
 * reads the map for the level's side and returns the first config for an item whose NBT check
 * passes. Custom Gson deserializers build ScrapConfig and LootableConfig, filling defaults for
 * optional fields.
 */
package com.selmerix.item_scrapper.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.selmerix.item_scrapper.configs.RoundingType;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.events.ConfigWarningSystem;
import com.selmerix.item_scrapper.networking.ModNetworking;
import com.selmerix.item_scrapper.packets.SyncConfigDataPacket;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Manages scrapper data loading and synchronization.
 * Loads data once on server, caches on client, provides shared access.
 */
@Mod.EventBusSubscriber(modid = "item_scrapper")
public class ScrapperDataManager extends SimpleJsonResourceReloadListener {
    /**
     * Used both by the parent listener to parse the files and by apply to turn each entry into a
     * ScrapConfig through the two adapters below.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(Scrapper_conversionsConfig.ScrapConfig.class, new ScrapConfigDeserializer())
            .registerTypeAdapter(Scrapper_conversionsConfig.LootableConfig.class, new LootableConfigDeserializer())
            .create();
    
    /**
     * Item id to configs received from the server; filled by updateClientConfigs and emptied by
     * clearClientConfigs.
     */
    private static final Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> CLIENT_CONFIGS = new ConcurrentHashMap<>();
    /**
     * Item id to configs loaded by apply; replaced as a whole on each reload.
     */
    private static final Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> SERVER_CONFIGS = new ConcurrentHashMap<>();
    /**
     * False until the first completed sync and again after clearClientConfigs. While it is false,
     * getConfigForItem returns null on the client.
     */
    private static boolean CLIENT_SYNCED = false;
    private static long LAST_SYNC_TIME = 0L;

    public ScrapperDataManager() {
        super(GSON, "item_scrapper/recipes");
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh listener is added each time reload listeners are collected, so apply runs on
        // every data reload.
        event.addListener(new ScrapperDataManager());
        ItemScrapperLogger.debugLog("Registered ScrapperDataManager reload listener");
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side player objects get a sync, and the check also guards the cast.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToPlayer(player);
        }
    }

    public static void updateClientConfigs(Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> configData) {
        // Does nothing on a dedicated server distribution.
        if (FMLEnvironment.dist.isClient()) {
            // Replaces rather than merges, so items missing from the new payload are no longer
            // known on the client.
            CLIENT_CONFIGS.clear();
            CLIENT_CONFIGS.putAll(configData);
            CLIENT_SYNCED = true;
            LAST_SYNC_TIME = System.currentTimeMillis();
            ItemScrapperLogger.debugLog("CLIENT: Updated configs from server. Total: " + configData.size());
            refreshJEIIfLoaded();
        }
    }
    
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resourceLocationJsonElementMap, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> loadedConfigs = new HashMap<>();
        
        // Each file must be a JSON object whose keys are item ids. A file with any other top-level
        // shape is skipped without a log.
        for (Map.Entry<ResourceLocation, JsonElement> entry : resourceLocationJsonElementMap.entrySet()) {
            ResourceLocation location = entry.getKey();
            JsonElement jsonElement = entry.getValue();
            
            try {
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    
                    for (Map.Entry<String, JsonElement> configEntry : jsonObject.entrySet()) {
                        String itemId = configEntry.getKey();
                        JsonElement value = configEntry.getValue();
                        
                        List<Scrapper_conversionsConfig.ScrapConfig> configs = new ArrayList<>();
                        
                        // A value may be one config object or an array of them. Any other type
                        // yields an empty list, and the key is ignored.
                        if (value.isJsonArray()) {
                            JsonArray array = value.getAsJsonArray();
                            for (JsonElement element : array) {
                                Scrapper_conversionsConfig.ScrapConfig config = GSON.fromJson(element, Scrapper_conversionsConfig.ScrapConfig.class);
                                // Entries whose lootable is missing or fails isValid are dropped
                                // one by one, and the rest of the array is kept.
                                if (config != null && config.lootable != null && config.lootable.isValid()) {
                                    configs.add(config);
                                }
                            }
                        } else if (value.isJsonObject()) {
                            Scrapper_conversionsConfig.ScrapConfig config = GSON.fromJson(value, Scrapper_conversionsConfig.ScrapConfig.class);
                            if (config != null && config.lootable != null && config.lootable.isValid()) {
                                configs.add(config);
                            }
                        }
                        
                        if (!configs.isEmpty()) {
                            // The same item id in several files concatenates their lists in map
                            // iteration order. Because getConfigForItem takes the first NBT match,
                            // that order decides which config wins.
                            if (loadedConfigs.containsKey(itemId)) {
                                loadedConfigs.get(itemId).addAll(configs);
                            } else {
                                loadedConfigs.put(itemId, configs);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An error stops the rest of this file, but items it already added stay and other
                // files still load. Example: if a file's second key lacks requiredHits, its first
                // item is kept and the second and later ones are lost.
                ItemScrapperLogger.errorLog("Error loading from " + location + ": " + e.getMessage(), e);
            }
        }
        
        ItemScrapperLogger.debugLog("Loaded " + loadedConfigs.size() + " total configs");
        
        // Swapped in only after every file is parsed. The new set is then pushed to connected
        // players before the warning state is reset.
        SERVER_CONFIGS.clear();
        SERVER_CONFIGS.putAll(loadedConfigs);
        
        ItemScrapperLogger.debugLog("SERVER: Stored " + SERVER_CONFIGS.size() + " configs, syncing to players...");
        syncToAllPlayers();
        
        ConfigWarningSystem.resetWarningState();
    }
    
    private static void syncToAllPlayers() {
        try {
            if (ServerLifecycleHooks.getCurrentServer() != null) {
                List<ServerPlayer> players = 
                    ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_();
                
                // Unlike syncToPlayer, this path does not skip an empty SERVER_CONFIGS.
                if (!players.isEmpty()) {
                    // Packets are built once, and the same array is sent to every player.
                    SyncConfigDataPacket[] packets = SyncConfigDataPacket.createChunkedPackets(SERVER_CONFIGS);
                    
                    ItemScrapperLogger.debugLog("SERVER: Syncing to " + players.size() + " players (" + packets.length + " packets)");
                    
                    for (ServerPlayer player : players) {
                        for (SyncConfigDataPacket packet : packets) {
                            ModNetworking.sendToPlayer(packet, player);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway stops all remaining sends, including those to later players.
            ItemScrapperLogger.errorLog("SERVER: Sync failed: " + e.getMessage(), e);
        }
    }
    
    public static Scrapper_conversionsConfig.ScrapConfig getConfigForItem(String itemId, CompoundTag nbt, Level level) {
        Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> configs;
        
        // When this check is true, the client map is read; otherwise the server map is read.
        if (level.m_5776_()) {
            configs = CLIENT_CONFIGS;
            if (!CLIENT_SYNCED || configs.isEmpty()) {
                long currentTime = System.currentTimeMillis();
                // Logs only for calls landing in the first 100 ms of each 5,000 ms window. At
                // t=15,040 ms the remainder is 40 and it logs; at t=12,050 ms it is 2,050 and it
                // stays silent.
                if (currentTime % 5000 < 100) {
                    ItemScrapperLogger.debugLog("CLIENT: No configs available (synced: " + CLIENT_SYNCED + ", count: " + configs.size() + ")");
                }
                return null;
            }
        } else {
            configs = SERVER_CONFIGS;
        }
        
        List<Scrapper_conversionsConfig.ScrapConfig> configList = configs.get(itemId);
        if (configList == null) {
            return null;
        }
        
        // The first match wins, so list order decides between configs for the same item. Returns
        // null when the item has no list or nothing matches.
        for (Scrapper_conversionsConfig.ScrapConfig config : configList) {
            if (config.matchesNbt(nbt)) {
                return config;
            }
        }
        
        return null;
    }
    
    public static Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> getServerConfigs() {
        // Shallow copy: callers can change the returned map, but the lists inside are the same
        // objects stored here.
        return new HashMap<>(SERVER_CONFIGS);
    }
    
    public static Map<String, List<Scrapper_conversionsConfig.ScrapConfig>> getClientConfigs() {
        return new HashMap<>(CLIENT_CONFIGS);
    }
    
    public static boolean hasServerConfigs() {
        return !SERVER_CONFIGS.isEmpty();
    }
    
    public static void clearClientConfigs() {
        CLIENT_CONFIGS.clear();
        CLIENT_SYNCED = false;
        LAST_SYNC_TIME = 0L;
        ItemScrapperLogger.debugLog("CLIENT: Cleared synced configs on disconnect");
        // JEI is refreshed after clearing as well as after updating, so both changes reach it.
        refreshJEIIfLoaded();
    }

    private static void refreshJEIIfLoaded() {
        try {
            // Catching Throwable also logs errors such as NoClassDefFoundError instead of letting
            // them escape.
            if (ModList.get().isLoaded("jei")) {
                com.selmerix.item_scrapper.integration.jei.ItemScrapperJEIPlugin.refreshRecipes();
            }
        } catch (Throwable t) {
            ItemScrapperLogger.errorLog("Failed to refresh JEI recipes after last config sync: " + t.getMessage());
        }
    }

    public static void handleConfigChunk(String chunkData, int chunkIndex, int totalChunks, String sessionId) {
        // Forwards unchanged; reassembly and parsing happen in ConfigChunkManager.
        ConfigChunkManager.handleChunk(chunkData, chunkIndex, totalChunks, sessionId);
    }
    
    /**
     * Check if the client has synced configs from the server.
     */
    public static boolean isClientSynced() {
        return CLIENT_SYNCED;
    }
    
    /**
     * Get the time when configs were last synced.
     */
    public static long getLastSyncTime() {
        return LAST_SYNC_TIME;
    }
    
    /**
     * Force sync configs to a specific player.
     */
    public static void syncToPlayer(ServerPlayer player) {
        try {
            // With no loaded configs nothing is sent, so the client keeps whatever it last
            // received and its synced flag is unchanged.
            if (!SERVER_CONFIGS.isEmpty()) {
                SyncConfigDataPacket[] packets = SyncConfigDataPacket.createChunkedPackets(SERVER_CONFIGS);
                
                ItemScrapperLogger.debugLog("SERVER: Force syncing " + SERVER_CONFIGS.size() + " configs to " + player.m_7755_().getString());
                
                for (SyncConfigDataPacket packet : packets) {
                    ModNetworking.sendToPlayer(packet, player);
                }
            } else {
                ItemScrapperLogger.debugLog("SERVER: No configs to sync to " + player.m_7755_().getString());
            }
        } catch (Exception e) {
            ItemScrapperLogger.errorLog("SERVER: Force sync failed for " + player.m_7755_().getString() + ": " + e.getMessage(), e);
        }
    }
    
    private static class ScrapConfigDeserializer implements JsonDeserializer<Scrapper_conversionsConfig.ScrapConfig> {
        @Override
        public Scrapper_conversionsConfig.ScrapConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // requiredHits must be present, and a missing key throws, which apply catches for the
            // whole file. A missing lootable becomes null, which apply filters out.
            JsonObject obj = json.getAsJsonObject();
            
            Scrapper_conversionsConfig.LootableConfig lootable = context.deserialize(obj.get("lootable"), Scrapper_conversionsConfig.LootableConfig.class);
            double requiredHits = obj.get("requiredHits").getAsDouble();
            // Optional fields default to 0.0, 0.0, null, false and RoundingType.STANDARD.
            double explosionChance = obj.has("explosionChance") ? obj.get("explosionChance").getAsDouble() : 0.0;
            double explosionPower = obj.has("explosionPower") ? obj.get("explosionPower").getAsDouble() : 0.0;
            String requiredNbt = obj.has("requiredNbt") ? obj.get("requiredNbt").getAsString() : null;
            boolean useDurabilityMultiplier = obj.has("useDurabilityMultiplier") ? obj.get("useDurabilityMultiplier").getAsBoolean() : false;
            RoundingType roundingType = obj.has("roundingType") ? RoundingType.fromString(obj.get("roundingType").getAsString()) : RoundingType.STANDARD;
            
            return new Scrapper_conversionsConfig.ScrapConfig(lootable, requiredHits, explosionChance, explosionPower, requiredNbt, useDurabilityMultiplier, roundingType);
        }
    }
    
    private static class LootableConfigDeserializer implements JsonDeserializer<Scrapper_conversionsConfig.LootableConfig> {
        @Override
        public Scrapper_conversionsConfig.LootableConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            
            // There are two shapes. With autoGenerateFromRecipe true, returnAmount (min and max),
            // amountForMaxReturn and recipe ids are read. Otherwise, including when the flag is
            // false or absent, a lootTable string is required.
            if (obj.has("autoGenerateFromRecipe") && obj.get("autoGenerateFromRecipe").getAsBoolean()) {
                JsonObject returnAmountObj = obj.get("returnAmount").getAsJsonObject();
                Scrapper_conversionsConfig.ReturnAmount returnAmount = new Scrapper_conversionsConfig.ReturnAmount(
                    returnAmountObj.get("min").getAsDouble(),
                    returnAmountObj.get("max").getAsDouble()
                );
                int amountForMaxReturn = obj.get("amountForMaxReturn").getAsInt();
                
                List<String> recipeIds = new ArrayList<>();
                // recipeId, as a string or an array, wins over recipeIds. With neither, the list
                // stays empty and is passed on as is.
                if (obj.has("recipeId")) {
                    if (obj.get("recipeId").isJsonArray()) {
                        obj.get("recipeId").getAsJsonArray().forEach(element -> recipeIds.add(element.getAsString()));
                    } else {
                        recipeIds.add(obj.get("recipeId").getAsString());
                    }
                } else if (obj.has("recipeIds")) {
                    obj.get("recipeIds").getAsJsonArray().forEach(element -> recipeIds.add(element.getAsString()));
                }
                
                return Scrapper_conversionsConfig.LootableConfig.fromRecipes(recipeIds, returnAmount, amountForMaxReturn);
            } else {
                return Scrapper_conversionsConfig.LootableConfig.fromLootTable(obj.get("lootTable").getAsString());
            }
        }
    }
}
