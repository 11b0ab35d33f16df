// Stand-in for Minecraft 1.20.1 (net.minecraft.world.inventory.Slot): a menu slot over a container slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;
    public final int x, y;
    public int index;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack m_7993_() { return container.getItem(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void set(ItemStack stack) { container.setItem(slot, stack); m_6654_(); }
    public void m_269060_(ItemStack stack) { set(stack); }
    public void m_6654_() { container.setChanged(); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    /**
     * Always 64 in this stub; Minecraft returns the container's max stack size.
     */
    public int getMaxStackSize() { return 64; }
}
