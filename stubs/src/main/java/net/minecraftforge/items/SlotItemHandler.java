// Stand-in for Forge 47 (net.minecraftforge.items.SlotItemHandler): a menu slot over an item handler.
package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final ItemStackHandler handler;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(null, index, x, y);
        // Any handler but ItemStackHandler fails this cast; Forge accepts every IItemHandler.
        this.handler = (ItemStackHandler) handler;
    }

    @Override public ItemStack m_7993_() { return handler.getStackInSlot(getContainerSlot()); }
    @Override public void set(ItemStack stack) { handler.setStackInSlot(getContainerSlot(), stack); }
    @Override public void m_6654_() { }
}
