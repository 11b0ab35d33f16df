// Stand-in for Minecraft 1.20.1 (net.minecraft.network.protocol.game.ClientGamePacketListener): the client's side of the game protocol.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
