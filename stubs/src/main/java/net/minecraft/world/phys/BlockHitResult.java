// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.BlockHitResult): a block face under the crosshair.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;

    public BlockHitResult(BlockPos pos, Direction direction) {
        this.pos = pos;
        this.direction = direction;
    }

    public BlockPos m_82425_() { return pos; }
    public Direction getDirection() { return direction; }
}
