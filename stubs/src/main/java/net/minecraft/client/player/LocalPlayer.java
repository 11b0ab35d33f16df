// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): the client's own copy of its player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer player) {
        super(level, player.m_20148_(), player.m_7755_().getString());
    }
}
