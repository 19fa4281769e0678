/*
 * Keeps the last tick count the server sent for each Scrapper position, and drops a position once
 * its count reaches ScrapperBlockEntity.ANIMATION_TICKS. getSmoothTick adds the partial tick to
 * the stored count for a position.
 */
package com.selmerix.item_scrapper.client;

import com.selmerix.item_scrapper.blocks.ScrapperBlockEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Client-side ticks since the last hammer hit on each Scrapper, as the server sends them.
 */
public class ClientUtils {
    private static final Map<BlockPos, Integer> RENDER_TICKS = new ConcurrentHashMap<>();

    public static void updateRenderTicks(BlockPos pos, int ticks) {
        // Counts at or past ANIMATION_TICKS remove the entry, so the map holds only animations
        // that are still running.
        if (ticks >= ScrapperBlockEntity.ANIMATION_TICKS) {
            RENDER_TICKS.remove(pos);
        } else {
            RENDER_TICKS.put(pos, ticks);
        }
    }

    public static boolean hasRenderTicks(BlockPos pos) {
        return RENDER_TICKS.containsKey(pos);
    }

    public static float getSmoothTick(BlockPos pos, float partialTicks) {
        // A position with no entry counts as finished and returns ANIMATION_TICKS plus the partial
        // tick. A stored 3 with partialTicks 0.25 gives 3.25.
        return RENDER_TICKS.getOrDefault(pos, ScrapperBlockEntity.ANIMATION_TICKS) + partialTicks;
    }
}
