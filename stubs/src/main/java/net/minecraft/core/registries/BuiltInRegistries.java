// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.BuiltInRegistries): the item and entity id maps.
package net.minecraft.core.registries;

import net.minecraft.core.IdMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    public static final IdMap<Item> f_257033_ = ForgeRegistries.ITEMS;
    public static final IdMap<EntityType<?>> f_256780_ = ForgeRegistries.ENTITY_TYPES;
}
