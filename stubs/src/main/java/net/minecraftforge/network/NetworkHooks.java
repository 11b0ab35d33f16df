// Stand-in for Forge 47 (net.minecraftforge.network.NetworkHooks): opens a menu on the server and its screen on the player's client.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        AbstractContainerMenu menu = provider.m_7208_(player.server.nextContainerId(), player.getInventory(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        data.m_130064_(pos);
        Component title = provider.m_5446_();
        Minecraft.toClientOf(player, () -> {
            Minecraft client = Minecraft.m_91087_();
            AbstractContainerMenu local = menu.getType().create(menu.containerId, client.f_91074_.getInventory(), data);
            // Copies the server menu's slot stacks straight into the client menu, where the game
            // sends them to the client in network packets.
            for (int i = 0; i < menu.f_38839_.size(); i++) local.f_38839_.get(i).set(menu.f_38839_.get(i).m_7993_().m_41777_());
            client.f_91074_.containerMenu = local;
            client.setScreen(MenuScreens.create(menu.getType(), local, client.f_91074_.getInventory(), title));
        });
    }
}
