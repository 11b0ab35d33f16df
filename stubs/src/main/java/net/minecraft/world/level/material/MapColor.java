// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.MapColor): only what Mob Market calls.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor f_283825_ = new MapColor(0x8F7748);
}
