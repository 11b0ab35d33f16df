// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item): only what Mob Market calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /**
     * Properties are ignored here; Minecraft reads stack size and durability from them.
     */
    public Item(Properties properties) {
    }

    @Override public Item asItem() { return this; }

    public ItemStack m_7968_() { return new ItemStack(this); }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
    }
}
