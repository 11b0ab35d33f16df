// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockBehaviour): the properties a block is made with.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        boolean occludes = true;
        boolean air;
        float strength;
        boolean requiresTool;
        MapColor mapColor;
        SoundType sound;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60918_(SoundType soundType) { sound = soundType; return this; }
        public Properties m_60955_() { occludes = false; return this; }
        public Properties m_60978_(float value) { strength = value; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties air() { air = true; occludes = false; return this; }

        /**
         * Solidity is just the occlusion flag here; Minecraft works it out from the collision
         * shape.
         */
        public boolean isSolid() { return occludes; }
        public boolean isAir() { return air; }
    }
}
