// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Container): slots of stacks that a menu slot reads.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default void setChanged() { }
}
