package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.util.TeamProtectionHelper;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server when saving custom chunk detection bounds.
 * Contains the block entity position and the two corner positions defining the bounds.
 */
public class SaveBoundsPacket {
    /**
     * Position of the market whose detection bounds are being set.
     */
    private final BlockPos blockEntityPos;
    /**
     * Opposite corner to corner2. The corners may come in any order, since sizes use absolute
     * differences.
     */
    private final BlockPos corner1;
    private final BlockPos corner2;

    public SaveBoundsPacket(BlockPos blockEntityPos, BlockPos corner1, BlockPos corner2) {
        this.blockEntityPos = blockEntityPos;
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    /**
     * Encodes this packet into a byte buffer for transmission.
     */
    public static void encode(SaveBoundsPacket packet, FriendlyByteBuf buffer) {
        // Order is position, corner1, corner2. It must match decode.
        buffer.m_130064_(packet.blockEntityPos);
        buffer.m_130064_(packet.corner1);
        buffer.m_130064_(packet.corner2);
    }

    /**
     * Decodes a packet from a byte buffer received from the network.
     */
    public static SaveBoundsPacket decode(FriendlyByteBuf buffer) {
        return new SaveBoundsPacket(
                buffer.m_130135_(),
                buffer.m_130135_(),
                buffer.m_130135_()
        );
    }

    /**
     * Handles this packet on the server side.
     * Validates distance, access and size, then applies the custom bounds to the block entity.
     */
    public static void handle(SaveBoundsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sender is ignored.
            if (player == null) return;

            // Basic validation: check if block entity position is within reasonable range
            double distanceSq = player.m_20275_(packet.blockEntityPos.m_123341_(), 
                                                 packet.blockEntityPos.m_123342_(), 
                                                 packet.blockEntityPos.m_123343_());
            // Compared against a squared distance, so 256.0 is 16 blocks (16 × 16).
            if (distanceSq > 256.0) { // 16 block interaction range
                return;
            }

            // Get the level and verify chunk is loaded
            ServerLevel level = player.m_284548_();
            // The position is client-supplied, so the chunk is checked before the block entity is
            // read and no chunk is loaded because of this request.
            if (!level.m_46805_(packet.blockEntityPos)) return;

            // Get the block entity
            BlockEntity be = level.m_7702_(packet.blockEntityPos);
            // Any other block entity at the position makes the packet a no-op.
            if (!(be instanceof MobMarketBlockEntity marketBE)) return;

            // Only a player who may use the market may set its bounds
            if (!marketBE.isPublic() && !TeamProtectionHelper.canAccess(player, marketBE.getOwnerUUID(), true)) return;

            // Calculate dimensions and check limits (16x16x16 max)
            int sizeX = Math.abs(packet.corner1.m_123341_() - packet.corner2.m_123341_()) + 1;
            // Both corners are inclusive. For example (0,0,0) to (15,3,15) gives 16 × 4 × 16,
            // which is accepted, while (0,0,0) to (16,0,0) gives 17 on X and is rejected.
            int sizeY = Math.abs(packet.corner1.m_123342_() - packet.corner2.m_123342_()) + 1;
            int sizeZ = Math.abs(packet.corner1.m_123343_() - packet.corner2.m_123343_()) + 1;
            
            if (sizeX > 16 || sizeY > 16 || sizeZ > 16) {
                player.m_213846_(Component.m_237115_("message.mobmarket.bounds_too_large")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.RED)));
                // Rejected bounds leave the existing bounds unchanged. The player only sees the
                // red message.
                return;
            }

            // Apply the custom bounds to the block entity
            marketBE.setCustomBounds(packet.corner1, packet.corner2);
            
            // Trigger the boundary flash effect
            marketBE.triggerBoundaryFlash();
            
            // Play confirmation sound
            level.m_5594_(null, packet.blockEntityPos, SoundEvents.f_144242_, 
                    SoundSource.BLOCKS, 1.0f, 1.0f);
        });
        
        // Marked handled right away. All validation happens in the queued task on the server
        // thread.
        context.setPacketHandled(true);
    }
}
