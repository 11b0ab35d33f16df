// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.HitResult): what the player's crosshair is on.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * Has no ENTITY type, unlike Minecraft's HitResult.Type.
     */
    public enum Type { MISS, BLOCK }

    public abstract Type m_6662_();
}
