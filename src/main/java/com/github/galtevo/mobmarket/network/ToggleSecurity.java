/*
 * Carries a block position in a packet and, on the server thread, flips the public state of the
 * market block entity there, but only when the sending player is its recorded owner. The buffer
 * constructor must read back exactly what encode writes, in the same order.
 */
package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class ToggleSecurity {
    private final BlockPos pos;

    public ToggleSecurity(BlockPos pos) {
        this.pos = pos;
    }

    /**
     * Decoding counterpart of encode, used when the packet arrives.
     */
    public ToggleSecurity(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
    }

    public static void handle(ToggleSecurity packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // World access is queued onto the main thread through enqueueWork, because network
        // handlers may run off that thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending player there is no one to check ownership against, so nothing
            // happens.
            if (player != null) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);

                if (blockEntity instanceof MobMarketBlockEntity marketBE) {

                    // Only the owner may toggle the market's public state
                    if (marketBE.getOwnerUUID() != null && marketBE.getOwnerUUID().equals(player.m_20148_())) {

                        marketBE.togglePublicState();
                    }
                }
            }
        });
        // Marked handled straight away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
