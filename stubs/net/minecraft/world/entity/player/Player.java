// Stand-in for Minecraft 1.20.1's Player (not the game's code): inventory, main hand, attack strength and
// dropping a stack where it stands.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    public float attackStrength = 1.0f;

    protected Player(Level level, String name, Inventory inventory) {
        super(level, name);
        this.inventory = inventory;
    }

    public Inventory m_150109_() { return inventory; }

    public float m_36403_(float partialTick) { return attackStrength; }

    public abstract boolean m_7500_();

    /**
     * Drops at the feet with no motion and ignores includeThrowerName, while the game drops from
     * near eye height with a throw.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20182_().f_82479_, m_20182_().f_82480_, m_20182_().f_82481_, stack);
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : super.m_21120_(hand);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else super.m_21008_(hand, stack);
    }
}
