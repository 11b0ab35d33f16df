package com.github.galtevo.mobmarket.client;

import com.github.galtevo.mobmarket.network.ModMessages;
import com.github.galtevo.mobmarket.network.SaveBoundsPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only static state, so only one selection runs at a time across all markets.
 */
@Mod.EventBusSubscriber(modid = "mobmarket", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BoundarySelectionHandler {
    private static boolean active = false;
    private static BlockPos targetBlockEntityPos = null;
    private static BlockPos cornerOne = null;

    public static void toggleSelectionMode(BlockPos marketPos) {
        Minecraft mc = Minecraft.m_91087_();
        
        // If the mode click is executed again on the exact same block that is currently selecting, turn it off.
        if (active && marketPos.equals(targetBlockEntityPos)) {
            active = false;
            targetBlockEntityPos = null;
            cornerOne = null;
            
            if (mc.f_91074_ != null) {
                Component msg = Component.m_237115_("message.mobmarket.selection_canceled")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.RED));
                mc.f_91074_.m_5661_(msg, true);
            }
        } else {
            // Start fresh corner markers for this machine
            active = true;
            targetBlockEntityPos = marketPos;
            cornerOne = null;
            
            // Inform the player to start right-clicking targets in the environment
            if (mc.f_91074_ != null) {
                Component msg = Component.m_237115_("message.mobmarket.selection_started")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW));
                mc.f_91074_.m_5661_(msg, true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRightClick(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the use-item key is handled. Attack and pick keys pass through untouched.
        if (!active || !event.isUseItem() || Minecraft.m_91087_().f_91074_ == null) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        // Only allow the interaction if the player's main hand is empty 
        // (Allows normal block placement if the user is holding an item intentionally)
        if (!mc.f_91074_.m_21205_().m_41619_()) return;

        // Clicks on air or entities are left alone and never become corners.
        if (mc.f_91077_ instanceof BlockHitResult blockHit && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos clickedPos = blockHit.m_82425_();
            
            // A shift-click on the market block itself is left to vanilla
            if (clickedPos.equals(targetBlockEntityPos) && mc.f_91074_.m_6144_()) {
                return;
            }

            event.setCanceled(true); // Prevent the clicked block from handling the click

            if (cornerOne == null) {
                cornerOne = clickedPos;
                Component msg = Component.m_237115_("message.mobmarket.corner_one_set")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW));
                mc.f_91074_.m_5661_(msg, true);
            } else {
                // Selection ends on the client before the server replies. Corners are sent in
                // click order and are not sorted here.
                active = false;
                
                Component msg = Component.m_237115_("message.mobmarket.selection_complete")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN));
                mc.f_91074_.m_5661_(msg, true);

                // Send the selected bounds to the server
                ModMessages.sendToServer(new SaveBoundsPacket(targetBlockEntityPos, cornerOne, clickedPos));

                // Reset for the next selection
                targetBlockEntityPos = null;
                // Clearing both fields means the next toggle always starts from an empty first
                // corner.
                cornerOne = null;
            }
        }
    }

    public static boolean isSelectionModeActive() { return active; }
    public static BlockPos getTargetMarketPos() { return targetBlockEntityPos; }
    public static BlockPos getCornerOne() { return cornerOne; }
}
