// Stand-in for Minecraft 1.20.1's Containers (not the game's code): drops a stack as item entities and leaves
// the given stack empty, as the game does.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            ItemStack part = stack.m_41777_();
            part.m_41764_(Math.min(stack.m_41613_(), 10 + level.m_213780_().m_188503_(21)));
            stack.m_41774_(part.m_41613_());
            // Fixed 0.5 offset and no motion; the game randomizes both.
            level.m_7967_(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, part));
        }
    }
}
