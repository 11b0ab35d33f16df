// Stand-in for Minecraft 1.20.1 (net.minecraft.sounds.SoundSource): only what Mob Market calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
