// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): the client's copy of the world, with its own block entities.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /** Joins the server's world: its entities are seen as they are, its blocks are copied with their block entities' update tags. */
    public ClientLevel(ServerLevel server) {
        super(true, server.getEntities());
        server.getBlocks().forEach((pos, state) -> {
            BlockEntity blockEntity = server.m_7702_(pos);
            receiveBlock(pos, state, blockEntity != null ? blockEntity.m_5995_() : null);
        });
    }

    @Override public MinecraftServer m_7654_() { return null; }

    public void receiveBlock(BlockPos pos, BlockState state, CompoundTag updateTag) {
        setBlock(pos, state);
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity != null && updateTag != null) blockEntity.m_142466_(updateTag);
    }
}
