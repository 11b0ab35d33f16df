// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.BlockHitResult): a block face under the crosshair.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Keeps no hit point, unlike Minecraft's hit results.
 */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;
    private final boolean miss;

    public BlockHitResult(BlockPos pos, Direction direction) {
        this(pos, direction, false);
    }

    /** miss: no block under the crosshair, the ray ends in the air at pos. */
    public BlockHitResult(BlockPos pos, Direction direction, boolean miss) {
        this.pos = pos;
        this.direction = direction;
        this.miss = miss;
    }

    public BlockPos m_82425_() { return pos; }
    public Direction getDirection() { return direction; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
