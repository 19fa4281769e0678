// Stand-in for Forge 47's ForgeRegistries (not Forge's code).
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;

import standin.StandInRegistry;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = StandInRegistry.of(Registries.f_256913_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = StandInRegistry.of(Registries.f_256922_);
}
