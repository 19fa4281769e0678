// Stand-in for Minecraft 1.20.1's Blocks (not the game's code): air, and stone for an occupied space.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

import standin.StandInRegistry;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_280170_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5f)));

    private static Block register(String name, Block block) {
        StandInRegistry.of(Registries.f_256747_).register(new ResourceLocation(name), block);
        return block;
    }
}
