/*
 * Registers the currency and mapping data loaders for server reloads on the Forge event bus, sends
 * currency data to clients on datapack sync, and empties both loaders when the server stops. Each
 * loader is a single static instance, so the one registered for reloads is the same one cleared on
 * shutdown.
 */
package com.github.galtevo.mobmarket.config;

import com.github.galtevo.mobmarket.network.ModMessages;

import java.util.Map;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mobmarket", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConfigLifecycleHandler {

    private static final CurrencyManager.CurrencyLoader CURRENCY_LOADER = new CurrencyManager.CurrencyLoader();
    private static final CurrencyManager.MappingLoader MAPPING_LOADER = new CurrencyManager.MappingLoader();

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(CURRENCY_LOADER);
        event.addListener(MAPPING_LOADER);
        CurrencyManager.LOGGER.info("Mob Market JSON Datapack listeners successfully registered!");
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // A non-null player gets the packet alone. With a null player the packet goes to every
        // player. A new packet is built for each send from the current CurrencyManager state.
        if (event.getPlayer() != null) {
            ModMessages.sendToPlayer(CurrencyManager.createSyncPacket(), event.getPlayer());
        } else {
            ModMessages.sendToAllPlayers(CurrencyManager.createSyncPacket());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The server's data goes with its server: an empty load, so that the client reads what the next server syncs
        CURRENCY_LOADER.apply(Map.of(), null, null);
        MAPPING_LOADER.apply(Map.of(), null, null);
    }
}
