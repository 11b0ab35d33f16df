// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.BlockItem): an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    /** Places the block where the context points, as the game does on a right click: false when nothing is placed. */
    public boolean place(BlockPlaceContext context) {
        Level level = context.m_43725_();
        if (!level.m_8055_(context.m_8083_()).isAir()) return false;
        BlockState state = block.m_5573_(context);
        if (state == null || !state.m_60710_(level, context.m_8083_())) return false;
        level.setBlock(context.m_8083_(), state);
        block.m_6402_(level, context.m_8083_(), state, context.getPlayer(), context.getItemInHand());
        return true;
    }
}
