/*
 * Subscribes to client-only events to register the config screen factory, the place-item key
 * mapping and the Scrapper block entity renderer. A nested subscriber on the game bus clears the
 * client's synced scrap configs and transforms when the player logs out.
 */
package com.selmerix.item_scrapper.client;

import com.selmerix.item_scrapper.ItemScrapper;
import com.selmerix.item_scrapper.blocks.ModBlockEntities;
import com.selmerix.item_scrapper.blocks.ScrapperBlockRenderer;
import com.selmerix.item_scrapper.configs.ItemScrapperConfigScreen;
import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.data.TransformDataManager;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registers the client parts: key mapping, block entity renderer and config screen.
 */
@Mod.EventBusSubscriber(modid = ItemScrapper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The factory ignores the Minecraft instance it is handed and builds the screen from the
        // parent screen alone.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new ItemScrapperConfigScreen(parent)));
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.PLACE_ITEM_KEY);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the renderer factory for the Scrapper block entity
        // type.
        event.registerBlockEntityRenderer(ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(), ScrapperBlockRenderer::new);
    }

    /**
     * This is a separate nested class because the logout event is posted on the FORGE bus, while
     * the outer class listens on the MOD bus.
     */
    @Mod.EventBusSubscriber(modid = ItemScrapper.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEvents {

        // Synced data belongs to the server the client leaves
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            ScrapperDataManager.clearClientConfigs();
            TransformDataManager.clearClientTransforms();
        }
    }
}
