// Stand-in for Minecraft 1.20.1 (net.minecraft.core.particles.ParticleOptions): a particle that a level can show.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String name();
}
