// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.AttachFace): how a block hangs.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
