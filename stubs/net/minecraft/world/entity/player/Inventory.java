// Stand-in for Minecraft 1.20.1's player Inventory (not the game's code): 36 slots, the selected one in hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122779_();
    public int f_35977_;

    public Inventory() {
        for (int i = 0; i < 36; i++) f_35974_.add(ItemStack.f_41583_);
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /**
     * Unlike the game, the selected slot gets no priority and the remainder goes whole into the
     * first empty slot, even past max stack size.
     */
    public boolean m_150079_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    public int m_18947_(net.minecraft.world.item.Item item) {
        int count = 0;
        for (ItemStack stack : f_35974_) if (stack.m_150930_(item)) count += stack.m_41613_();
        return count;
    }
}
