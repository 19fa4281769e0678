/*
 * Loads per-item render transforms from datapack JSON on the server and pushes them to players,
 * and keeps on the client the copy the server sent. Each data reload runs apply, which parses
 * every file, replaces SERVER_TRANSFORMS and then sends chunked packets to every online player; a
 * player who logs in later is sent the same data. On the client, updateClientTransforms fills
 * CLIENT_TRANSFORMS, and getClientTransformForItem returns nothing until that has happened. Both
 * maps are static, so every listener instance shares them.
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
import com.selmerix.item_scrapper.configs.json.TransformConfig;
import com.selmerix.item_scrapper.networking.ModNetworking;
import com.selmerix.item_scrapper.packets.SyncTransformDataPacket;
import com.selmerix.item_scrapper.util.ItemScrapperLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Data manager for item transform configurations from datapacks.
 *
 * STRICT SERVER AUTHORITY:
 * - Server ONLY: Collects transforms from datapacks under item_scrapper/transforms
 * - Client ONLY: Receives transforms from server, never loads local files
 * - Automatic re-sync to all players when datapacks reload
 */
@Mod.EventBusSubscriber(modid = "item_scrapper")
public class TransformDataManager extends SimpleJsonResourceReloadListener {

    /**
     * The type adapter sends every Transform parse through TransformDeserializer, so missing
     * fields get defaults. The same instance is handed to the superclass to read the files
     * themselves.
     */
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .registerTypeAdapter(TransformConfig.Transform.class, new TransformDeserializer())
        .create();

    // Client stores ONLY synced data from server (no local loading)
    private static final Map<String, List<TransformConfig.Transform>> CLIENT_TRANSFORMS = new ConcurrentHashMap<>();

    // Server collects from datapacks and syncs to clients
    private static final Map<String, List<TransformConfig.Transform>> SERVER_TRANSFORMS = new ConcurrentHashMap<>();

    public TransformDataManager() {
        // The superclass reads each JSON file under this folder, in every namespace, into a
        // JsonElement keyed by its ResourceLocation and hands that map to apply.
        super(GSON, "item_scrapper/transforms");
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh listener is registered each time the event fires, so every data load or reload
        // re-runs apply.
        event.addListener(new TransformDataManager());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are synced; any other entity in the event is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToPlayer(player);
        }
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resourceLocationJsonElementMap,
                        ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        // SERVER ONLY: Collect transforms from datapacks
        Map<String, List<TransformConfig.Transform>> loaded = new HashMap<>();

        ItemScrapperLogger.debugLog("Loading transform configs from datapacks and mods...");

        // Each entry is one file, and the top-level keys of that file are item id strings.
        for (Map.Entry<ResourceLocation, JsonElement> entry : resourceLocationJsonElementMap.entrySet()) {
            ResourceLocation location = entry.getKey();
            JsonElement jsonElement = entry.getValue();

            // The catch is per file, so a malformed file is logged and skipped while other files
            // still load. Item ids already merged from earlier keys of that same file stay in the
            // result.
            try {
                // A file whose root is not an object is skipped without logging.
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    for (Map.Entry<String, JsonElement> configEntry : jsonObject.entrySet()) {
                        String itemId = configEntry.getKey();
                        JsonElement value = configEntry.getValue();

                        List<TransformConfig.Transform> transforms = new ArrayList<>();

                        // For example, "minecraft:stick": {"scale": 2} gives one variant with
                        // scale 2.0, zero offsets and rotation, and no required NBT. An array of
                        // two objects gives two variants, kept in array order.
                        if (value.isJsonArray()) {
                            // Multiple variants
                            JsonArray array = value.getAsJsonArray();
                            for (JsonElement element : array) {
                                TransformConfig.Transform transform = GSON.fromJson(element, TransformConfig.Transform.class);
                                // Gson returns null for a JSON null element, so such entries are
                                // dropped rather than stored.
                                if (transform != null) {
                                    transforms.add(transform);
                                }
                            }
                        } else if (value.isJsonObject()) {
                            // Single variant
                            TransformConfig.Transform transform = GSON.fromJson(value, TransformConfig.Transform.class);
                            if (transform != null) {
                                transforms.add(transform);
                            }
                        }

                        // Values that are neither an array nor an object, or that yield no
                        // variants, add no key at all.
                        if (!transforms.isEmpty()) {
                            // When several files define the same item id, their variants are
                            // appended to one list. That order matters later because the first NBT
                            // match wins.
                            loaded.computeIfAbsent(itemId, k -> new ArrayList<>()).addAll(transforms);
                        }
                    }
                }
            } catch (Exception e) {
                ItemScrapperLogger.errorLog("Error loading transform config from " + location + ": " + e.getMessage(), e);
            }
        }

        // Results are built in a local map first, so the shared map changes only after every file
        // has been parsed.
        SERVER_TRANSFORMS.clear();
        SERVER_TRANSFORMS.putAll(loaded);

        ItemScrapperLogger.debugLog("SERVER: Loaded " + SERVER_TRANSFORMS.size() + " transform configurations");

        // Sync to all players if server is running
        syncToAllPlayers();
    }

    /**
     * Syncs transform data to all connected players.
     * Called after datapacks are (re)loaded.
     */
    private static void syncToAllPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // When no server is running, there is no one to sync to.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncToPlayer(player);
        }
    }

    /**
     * Syncs transform data to a specific player, split into chunked packets.
     */
    public static void syncToPlayer(ServerPlayer player) {
        try {
            // With nothing loaded, no packet is sent, so clients keep whatever data they last
            // received.
            if (SERVER_TRANSFORMS.isEmpty()) {
                return; // Don't sync empty data
            }

            // The whole map is split across as many packets as needed, and every packet is sent in
            // order to this one player.
            SyncTransformDataPacket[] packets = SyncTransformDataPacket.createChunkedPackets(SERVER_TRANSFORMS);

            ItemScrapperLogger.debugLog("SERVER: Syncing " + SERVER_TRANSFORMS.size() + " transforms to "
                + player.m_7755_().getString() + " (" + packets.length + " packets)");

            // Send all chunks to the player
            for (SyncTransformDataPacket packet : packets) {
                ModNetworking.sendToPlayer(packet, player);
            }
        } catch (Exception e) {
            // Errors are caught per player, so one failed send does not stop the loop in
            // syncToAllPlayers.
            ItemScrapperLogger.errorLog("SERVER: Transform sync failed for " + player.m_7755_().getString()
                + ": " + e.getMessage(), e);
        }
    }

    /**
     * Updates client-side transform data received from server.
     */
    public static void updateClientTransforms(Map<String, List<TransformConfig.Transform>> data) {
        // The incoming map replaces the cache completely, so the caller must pass the full data
        // set, not a partial update.
        CLIENT_TRANSFORMS.clear();
        CLIENT_TRANSFORMS.putAll(data);
        ItemScrapperLogger.debugLog("CLIENT: Updated " + data.size() + " transforms from server");
    }

    /**
     * Clears client transform cache.
     */
    public static void clearClientTransforms() {
        CLIENT_TRANSFORMS.clear();
    }

    /**
     * Gets a transform config for a specific item (client-side lookup).
     */
    public static TransformConfig.Transform getClientTransformForItem(String itemId, CompoundTag nbt) {
        // The key must equal the item id string exactly as it was written in the datapack JSON.
        List<TransformConfig.Transform> transforms = CLIENT_TRANSFORMS.get(itemId);
        if (transforms == null) return null;

        // Check each variant for NBT match
        for (TransformConfig.Transform transform : transforms) {
            // Variants are tested in list order and the first one that matches is returned. A null
            // result means either no entry for the item or no variant that accepts this NBT.
            if (transform.matchesNbt(nbt)) {
                return transform;
            }
        }
        return null;
    }

    /**
     * Gets a copy of all client-side transforms.
     */
    public static Map<String, List<TransformConfig.Transform>> getClientTransforms() {
        // The map is new, but the lists inside it are the same objects held in the cache.
        return new HashMap<>(CLIENT_TRANSFORMS);
    }

    /**
     * Checks if server has loaded transforms.
     */
    public static boolean hasServerTransforms() {
        // This reflects only the server map; the client map is never checked here.
        return !SERVER_TRANSFORMS.isEmpty();
    }

    /**
     * Custom deserializer for Transform objects with default values.
     */
    private static class TransformDeserializer implements JsonDeserializer<TransformConfig.Transform> {
        @Override
        public TransformConfig.Transform deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A variant that is not a JSON object, such as a bare number in an array, throws here.
            // The catch in apply then drops the rest of that file.
            JsonObject obj = json.getAsJsonObject();

            // Defaults are 0.0 for the three offsets and the rotation, 1.0 for scale, and null for
            // requiredNbt. A value that is present but not numeric throws and fails the file.
            double xLocation = obj.has("xLocation") ? obj.get("xLocation").getAsDouble() : 0.0;
            double yLocation = obj.has("yLocation") ? obj.get("yLocation").getAsDouble() : 0.0;
            double zLocation = obj.has("zLocation") ? obj.get("zLocation").getAsDouble() : 0.0;
            double layingRotation = obj.has("layingRotation") ? obj.get("layingRotation").getAsDouble() : 0.0;
            double scale = obj.has("scale") ? obj.get("scale").getAsDouble() : 1.0;
            String requiredNbt = obj.has("requiredNbt") ? obj.get("requiredNbt").getAsString() : null;

            return new TransformConfig.Transform(xLocation, yLocation, zLocation, layingRotation, scale, requiredNbt);
        }
    }
}
