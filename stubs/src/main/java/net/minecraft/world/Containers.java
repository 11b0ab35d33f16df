// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Containers): only what Mob Market calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        level.dropItem(x, y, z, stack.m_41777_());
        stack.setCount(0);
    }
}
