// Stand-in for Forge 47 (net.minecraftforge.items.ItemStackHandler): slots of stacks, with stacking and NBT.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override public int getSlots() { return stacks.length; }
    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack existing = stacks[slot];
        // Stacks by item alone and rebuilds the stack without NBT, unlike Forge, which needs
        // matching tags and keeps them.
        if (!existing.m_41619_() && !ItemStack.isSameItem(existing, stack)) return stack;
        int room = stack.getMaxStackSize() - existing.m_41613_();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            stacks[slot] = new ItemStack(stack.getItem(), existing.m_41613_() + moved);
            onContentsChanged(slot);
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : new ItemStack(stack.getItem(), stack.m_41613_() - moved);
    }

    protected void onContentsChanged(int slot) {
    }

    public CompoundTag serializeNBT() {
        CompoundTag items = new CompoundTag();
        for (int i = 0; i < stacks.length; i++) {
            // Saved as a compound keyed by slot number; Forge writes a list of tags with a Slot
            // field.
            if (!stacks[i].m_41619_()) items.m_128365_(String.valueOf(i), stacks[i].save(new CompoundTag()));
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", stacks.length);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        stacks = new ItemStack[tag.m_128441_("Size") ? tag.m_128451_("Size") : stacks.length];
        Arrays.fill(stacks, ItemStack.f_41583_);
        CompoundTag items = tag.m_128469_("Items");
        for (String slot : items.m_128431_()) stacks[Integer.parseInt(slot)] = ItemStack.of(items.m_128469_(slot));
    }
}
