// Stand-in for Forge 47 (net.minecraftforge.common.Tags): only what Mob Market calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class Tags {
    public static class Items {
        public static final TagKey<Item> COBBLESTONE = new TagKey<>(ForgeRegistries.ITEMS.getRegistryKey(), new ResourceLocation("forge", "cobblestone"));
    }
}
