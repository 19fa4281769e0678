package com.selmerix.item_scrapper.events;

import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.data.TransformDataManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs on every server tick; hasWarned keeps the chat warning to one send until resetWarningState
 * is called.
 */
@Mod.EventBusSubscriber(modid = "item_scrapper", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConfigWarningSystem {

    /**
     * Both flags are static, so they are shared by every server run in this JVM until
     * resetWarningState clears them.
     */
    private static boolean hasWarned = false;
    private static boolean configsDetected = false;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the check runs once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END || event.getServer() == null) {
            return;
        }
        
        checkAndWarnNoConfigs(event.getServer());
    }
    
    /**
     * Checks for configs and warns players if none are found
     */
    private static void checkAndWarnNoConfigs(MinecraftServer server) {
        // Check if any configs are loaded
        boolean hasScrapperConfigs = ScrapperDataManager.hasServerConfigs();
        boolean hasTransformConfigs = TransformDataManager.hasServerTransforms();
        
        boolean currentConfigsDetected = hasScrapperConfigs || hasTransformConfigs;
        
        // If no configs are detected and we haven't warned yet, once a player is online to see it
        if (!currentConfigsDetected && !hasWarned && !server.m_6846_().m_11314_().isEmpty()) {
            Component warningMessage = Component.m_237113_("\u26a0 No Item Scrapper content config pack detected! \u26a0")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
            
            Component subMessage = Component.m_237113_("Please ensure you have installed a compatible datapack or mod with Item Scrapper configurations.")
                    .m_130940_(ChatFormatting.YELLOW);
            
            // Send warning to all online players
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                player.m_213846_(warningMessage);
                player.m_213846_(subMessage);
            }
            
            // Also log to console
            System.out.println("[ItemScrapper Warning] No content config pack detected.");
            
            // Set only inside this branch, so with nobody online the check simply repeats next
            // tick.
            hasWarned = true;
        }
        // If configs are now detected but weren't before, log success
        else if (!configsDetected && currentConfigsDetected) {
            // Fires on a false-to-true change; because configsDetected starts false, this also
            // logs on the first tick configs exist.
            System.out.println("[ItemScrapper] Content configs detected and loaded successfully.");
        }
        
        // Update the detection state
        configsDetected = currentConfigsDetected;
    }
    
    /**
     * Reset warning state
     */
    public static void resetWarningState() {
        // Clearing configsDetected lets the success message log again.
        hasWarned = false;
        configsDetected = false;
    }
}
