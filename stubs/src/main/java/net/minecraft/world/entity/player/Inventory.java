// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): a player's 36 slots, hotbar first.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    /**
     * Only the 36 main slots; the game adds armour and offhand for 41.
     */
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack getSelected() { return items[selected]; }
}
