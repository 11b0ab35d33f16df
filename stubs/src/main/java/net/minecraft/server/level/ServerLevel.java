// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel): the server's world; block changes and block entity updates reach the client's copy through its queue.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, new ArrayList<>());
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    public List<Entity> getEntities() { return entities; }

    @Override public void setBlock(BlockPos pos, BlockState state) {
        super.setBlock(pos, state);
        BlockEntity blockEntity = m_7702_(pos);
        CompoundTag updateTag = blockEntity != null ? blockEntity.m_5995_() : null;
        Minecraft.toClientLevel(client -> client.receiveBlock(pos, state, updateTag));
    }

    @Override public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity != null && blockEntity.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) {
            Minecraft.toClientLevel(client -> {
                BlockEntity copy = client.m_7702_(packet.pos());
                if (copy != null && packet.tag() != null) copy.m_142466_(packet.tag());
            });
        }
    }

    @Override public void tick() {
        // Day time advances on every tick here; the game advances it only while the
        // doDaylightCycle rule is on.
        dayTime++;
        super.tick();
    }
}
