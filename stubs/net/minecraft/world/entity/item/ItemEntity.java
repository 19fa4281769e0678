// Stand-in for Minecraft 1.20.1's ItemEntity (not the game's code): a dropped stack and where it lies.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    public final double x;
    public final double y;
    public final double z;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, "item");
        this.stack = stack;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ItemStack m_32055_() { return stack; }
}
