// Stand-in for Minecraft 1.20.1 (net.minecraft.resources.ResourceKey): the name of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> registry(String name) {
        return new ResourceKey<>(new ResourceLocation(name));
    }
}
