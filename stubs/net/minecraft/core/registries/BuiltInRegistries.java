// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the game's code).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;

import standin.StandInRegistry;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Item> f_257033_ = StandInRegistry.of(Registries.f_256913_);
}
