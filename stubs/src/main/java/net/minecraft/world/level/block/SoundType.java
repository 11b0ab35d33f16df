// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.SoundType): only what Mob Market calls.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType f_56736_ = new SoundType("wood");
}
