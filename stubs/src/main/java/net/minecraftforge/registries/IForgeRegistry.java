// Stand-in for Forge 47 (net.minecraftforge.registries.IForgeRegistry): only what Mob Market calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);
}
