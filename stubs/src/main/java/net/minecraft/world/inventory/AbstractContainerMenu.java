// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.AbstractContainerMenu): slots, stack moving and shift-click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> f_38839_ = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** A shift-click on a slot: moves as long as the same item keeps moving, as the game's quick move does. */
    public void quickMove(Player player, int index) {
        ItemStack moved = m_7648_(player, index);
        while (!moved.m_41619_() && ItemStack.isSameItem(f_38839_.get(index).m_7993_(), moved)) moved = m_7648_(player, index);
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            ItemStack present = slot.m_7993_();
            if (!present.m_41619_() && ItemStack.isSameItem(stack, present)) {
                // The slot's limit also caps a merge here; the game caps it only by the stack's
                // maximum.
                int max = Math.min(slot.getMaxStackSize(), stack.getMaxStackSize());
                int total = present.m_41613_() + stack.m_41613_();
                if (present.m_41613_() < max) {
                    int added = Math.min(total, max) - present.m_41613_();
                    slot.set(new ItemStack(present.getItem(), present.m_41613_() + added));
                    stack.shrink(added);
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            // Fills an empty slot without the game's check that the slot may hold the item.
            if (slot.m_7993_().m_41619_()) {
                int count = Math.min(stack.m_41613_(), slot.getMaxStackSize());
                slot.m_269060_(new ItemStack(stack.getItem(), count));
                stack.shrink(count);
                moved = true;
                break;
            }
        }
        return moved;
    }
}
