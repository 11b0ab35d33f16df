// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.context.BlockPlaceContext): a right click on a block face with an item.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockHitResult hit) {
        this.level = level; this.player = player; this.stack = stack; this.hit = hit;
    }

    public Direction m_43719_() { return hit.getDirection(); }
    public Level m_43725_() { return level; }
    /**
     * Always the neighbour on the clicked face; Minecraft uses the clicked block itself when it is
     * replaceable.
     */
    public BlockPos m_8083_() { return hit.m_82425_().m_121945_(hit.getDirection()); }
    public Direction m_8125_() { return Direction.fromYRot(player.yRot); }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
}
