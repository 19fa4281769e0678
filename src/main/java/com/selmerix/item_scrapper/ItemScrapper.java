/*
 * Sets up the mod: three deferred registers hold the scrapper block, its block item, the scrapping
 * hammer and a creative tab that lists the two items. The constructor attaches these registers,
 * and the block-entity register from ModBlockEntities, to the mod event bus. It then registers the
 * debug and common configs on every side and the client config only on a client distribution.
 * Networking and config generation wait for the common-setup event, so they run only after the
 * constructor has wired the registers.
 */
package com.selmerix.item_scrapper;

import com.selmerix.item_scrapper.blocks.ModBlockEntities;
import com.selmerix.item_scrapper.blocks.ScrapperBlock;
import com.selmerix.item_scrapper.configs.ClientConfig;
import com.selmerix.item_scrapper.configs.CommonConfig;
import com.selmerix.item_scrapper.configs.ConfigGenerator;
import com.selmerix.item_scrapper.configs.DebugConfig;
import com.selmerix.item_scrapper.items.ScrapperHammerItem;
import com.selmerix.item_scrapper.networking.ModNetworking;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(ItemScrapper.MODID)
public class ItemScrapper {
    public static final String MODID = "item_scrapper";

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.f_256747_, MODID);

    public static final DeferredRegister<Item> ITEMS =
           DeferredRegister.create(Registries.f_256913_, MODID);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * The supplier runs only when the deferred register fires, so the block is not built when this
     * class loads.
     */
    public static final RegistryObject<Block> SCRAPPER_BLOCK = BLOCKS.register("scrapper_block",
            () -> new ScrapperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
            )
    );

    /**
     * Calls SCRAPPER_BLOCK.get() inside its supplier, so this item can only be built after the
     * block entry has been filled by its register.
     */
    public static final RegistryObject<Item> SCRAPPER_BLOCK_ITEM = ITEMS.register("scrapper_block",
            () -> new BlockItem(SCRAPPER_BLOCK.get(), new Item.Properties()
                    .m_41487_(1))
    );

    public static final RegistryObject<Item> SCRAPPING_HAMMER = ITEMS.register("scrapping_hammer",
            () -> new ScrapperHammerItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41503_(64)
            )
    );

    /**
     * The icon comes from the block item, and the display list adds the block item first and the
     * hammer second, which is the order they are listed in the tab.
     */
    public static final RegistryObject<CreativeModeTab> SCRAPPER_TAB = CREATIVE_MODE_TABS.register("scrapper_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.item_scrapper"))
                    .m_257737_(() -> SCRAPPER_BLOCK_ITEM.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SCRAPPER_BLOCK_ITEM.get());
                        output.m_246326_(SCRAPPING_HAMMER.get());
                    })
                    .m_257652_()
    );

    public ItemScrapper() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register blocks, items, tabs and block entities
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        DebugConfig.register();

        // The client config SPEC is registered only when the physical side is a client, while
        // CommonConfig.register runs on every side.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        }

        CommonConfig.register();

        // commonSetup is only subscribed here; it runs later, when the bus posts
        // FMLCommonSetupEvent.
        modEventBus.addListener(this::commonSetup);
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        var id = event.getName();

        // Acts only on ids whose m_135827_ equals this mod's id and whose m_135815_ starts with
        // "scrap_loot/"; every other loot table passes through untouched.
        if (id.m_135827_().equals(MODID)
                && id.m_135815_().startsWith("scrap_loot/")) {
            event.getTable();
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Networking is registered before ConfigGenerator runs, within the same setup callback.
        ModNetworking.register();
        ConfigGenerator.onCommonSetup(event);
    }
}
