/*
 * Sets up one Forge SimpleChannel for the mod and wraps sending on it. register gives four message
 * classes ids 0 to 3 in call order, each with its encoder, decoder and handler, and the three
 * helpers send a message to the server, to one player or to every player.
 */
package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.MobMarket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both directions accept a peer only when its reported version equals "1", so changing it
     * makes peers on the old value incompatible.
     */
    private static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MobMarket.MODID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        int id = 0;
        INSTANCE.registerMessage(id++, ToggleSecurity.class, ToggleSecurity::encode, ToggleSecurity::new, ToggleSecurity::handle);
        INSTANCE.registerMessage(id++, SaveBoundsPacket.class, SaveBoundsPacket::encode, SaveBoundsPacket::decode, SaveBoundsPacket::handle);
        INSTANCE.registerMessage(id++, SyncCurrencies.class, SyncCurrencies::encode, SyncCurrencies::new, SyncCurrencies::handle);
        INSTANCE.registerMessage(id++, SaleBreakdown.class, SaleBreakdown::encode, SaleBreakdown::new, SaleBreakdown::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static <MSG> void sendToAllPlayers(MSG message) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), message);
    }
}
