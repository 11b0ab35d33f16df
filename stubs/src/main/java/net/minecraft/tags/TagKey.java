// Stand-in for Minecraft 1.20.1 (net.minecraft.tags.TagKey): the name of a tag of a registry.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
}
