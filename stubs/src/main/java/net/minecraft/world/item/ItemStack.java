// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): an item and a count, at most 64.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Always 64 here; Minecraft asks the item, so tools give 1 and ender pearls 16.
     */
    public int getMaxStackSize() { return 64; }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /**
     * Ignores custom names, which Minecraft reads first from the stack's tag.
     */
    public Component getHoverName() { return Component.m_237115_(getItem().getDescriptionId()); }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(getItem())));
        tag.putValue("Count", (byte) m_41613_());
        return tag;
    }

    public static ItemStack of(CompoundTag tag) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id"))), tag.m_128445_("Count"));
    }

    @Override public String toString() { return m_41613_() + " " + getItem(); }
}
