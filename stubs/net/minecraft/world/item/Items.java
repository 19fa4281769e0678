// Stand-in for Minecraft 1.20.1's Items (not the game's code): the vanilla items the mod names and the
// example's recipes use.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

import standin.StandInRegistry;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_151058_ = register("bundle", new Item(new Item.Properties().m_41487_(1)));
    /**
     * A plain Item here, though in the game chest and barrier are BlockItems that place their
     * blocks.
     */
    public static final Item f_42009_ = register("chest", new Item(new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        StandInRegistry.of(Registries.f_256913_).register(new ResourceLocation(name), item);
        return item;
    }
}
