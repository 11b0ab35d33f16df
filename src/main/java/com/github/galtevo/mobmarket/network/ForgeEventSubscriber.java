package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.config.CurrencyManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * This class handles events on the Forge bus.
 */
@Mod.EventBusSubscriber(modid = "mobmarket", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEventSubscriber {

    /**
     * Registers our data reload listeners with the server's resource manager.
     */
    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Register the listener for currency configs.
        event.addListener(new CurrencyManager.CurrencyLoader());
        // Register the listener for mapping configs (added after currencies).
        event.addListener(new CurrencyManager.MappingLoader());
    }

    /**
     * When a player logs in, send them the server-side currency data.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side player objects can be sent a packet. Any other entity is skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Every login gets the full currency state, so the client cache never starts empty.
            ModMessages.sendToPlayer(CurrencyManager.createSyncPacket(), player);
        }
    }
    
    /**
     * When datapacks are synced (e.g., via /reload),
     * send updated currency data to the affected players.
     */
    @SubscribeEvent
    public static void onDatapackReload(OnDatapackSyncEvent event) {
        // If a specific player is provided, sync to them; otherwise sync to all players
        if (event.getPlayer() != null) {
            // A non-null player means a single player is being synced, such as one joining.
            // Otherwise the event covers everyone, e.g. after /reload.
            ModMessages.sendToPlayer(CurrencyManager.createSyncPacket(), event.getPlayer());
        } else {
            // Sync to all players when datapacks reload globally
            ModMessages.sendToAllPlayers(CurrencyManager.createSyncPacket());
        }
    }
}
