// Stand-in for Minecraft 1.20.1 (net.minecraft.world.InteractionResult): only what Mob Market calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    public static InteractionResult m_19078_(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }
}
