// Stand-in for Minecraft 1.20.1's LivingEntity (not the game's code): the items in its hands.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private ItemStack offhand = ItemStack.f_41583_;

    protected LivingEntity(Level level, String name) {
        super(level, name);
    }

    /**
     * Every hand maps to one field here, unlike the game.
     */
    public ItemStack m_21120_(InteractionHand hand) { return offhand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) { offhand = stack; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public void m_21190_(InteractionHand hand) {
    }
}
