/*
 * Registers the scrapper's block entity type under the mod id. The type is bound to
 * SCRAPPER_BLOCK, so its supplier resolves that block when the register fires, and ItemScrapper
 * attaches BLOCK_ENTITIES to the mod event bus.
 */
package com.selmerix.item_scrapper.blocks;

import com.selmerix.item_scrapper.ItemScrapper;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ItemScrapper.MODID);

    public static final RegistryObject<BlockEntityType<ScrapperBlockEntity>> SCRAPPER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("scrapper_block_entity", () ->
                    BlockEntityType.Builder.m_155273_(ScrapperBlockEntity::new, ItemScrapper.SCRAPPER_BLOCK.get()).m_58966_(null));
}
