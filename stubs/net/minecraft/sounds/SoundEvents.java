// Stand-in for Minecraft 1.20.1's SoundEvents (not the game's code): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12019_ = of("entity.item.pickup");
    public static final SoundEvent f_12013_ = of("entity.item_frame.add_item");
    public static final SoundEvent f_11668_ = of("block.anvil.place");
    public static final SoundEvent f_11998_ = of("block.metal.hit");
    public static final SoundEvent f_11665_ = of("block.anvil.land");
    public static final SoundEvent f_11871_ = of("block.metal.break");

    private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation(name)); }
}
