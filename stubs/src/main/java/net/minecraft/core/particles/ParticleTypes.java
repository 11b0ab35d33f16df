// Stand-in for Minecraft 1.20.1 (net.minecraft.core.particles.ParticleTypes): only the particle Mob Market shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123748_ = () -> "minecraft:end_rod";
}
