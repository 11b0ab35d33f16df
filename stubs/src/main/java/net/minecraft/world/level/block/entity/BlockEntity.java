// Stand-in for Minecraft 1.20.1 + Forge 47 (net.minecraft.world.level.block.entity.BlockEntity): only what Mob Market calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public Level m_58904_() { return f_58857_; }
    public void setLevel(Level level) { this.f_58857_ = level; }
    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Marks the block entity for saving; the stand-in's world is never written to disk. */
    public void m_6596_() { }

    public void m_142466_(CompoundTag tag) { }
    protected void m_183515_(CompoundTag tag) { }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /**
     * Always empty here; Forge returns capabilities that other mods attach through its events.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    public void invalidateCaps() { }
    /**
     * Only invalidates capabilities; Minecraft also flags the block entity as removed.
     */
    public void setRemoved() { invalidateCaps(); }
}
