/*
 * Client-to-server request carrying one block position: the server asks the market block entity
 * there to send its itemized sale breakdown to the sender, but only if the market is public or the
 * sender's UUID matches its owner. The constructor reads the position and encode writes it, so
 * both must stay in step.
 */
package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: request an itemized sale breakdown.
 *
 * This message tells the server to call
 * marketBE.sendItemizedBreakdownToPlayer(player)
 * if the player may access the market.
 */
public class SaleBreakdown {
    private final BlockPos pos;

    public SaleBreakdown(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
    }

    public static void handle(SaleBreakdown packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued to the server's main thread, since the checks below read world state.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender or an unloaded position ends the request before any block entity
            // lookup.
            if (player != null && player.m_9236_().m_46805_(packet.pos)) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
                // Anything but a market is ignored; a private market with no owner UUID admits
                // nobody.
                if (blockEntity instanceof MobMarketBlockEntity marketBE) {
                    // Check if player has access to this market
                    if (marketBE.isPublic() || (marketBE.getOwnerUUID() != null && 
                        marketBE.getOwnerUUID().equals(player.m_20148_()))) {
                        marketBE.sendItemizedBreakdownToPlayer(player);
                    }
                }
            }
        });
        // Marked handled at once, whether or not access is granted later.
        context.setPacketHandled(true);
    }
}
