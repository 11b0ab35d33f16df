// Stand-in for Minecraft 1.20.1 (net.minecraft.util.RandomSource): a seedable random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public int m_188503_(int bound) { return random.nextInt(bound); }
    public void setSeed(long seed) { random.setSeed(seed); }
}
