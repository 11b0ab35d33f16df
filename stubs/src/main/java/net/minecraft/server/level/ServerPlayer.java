// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer): a player on the server, with a permission level.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        // Every player gets the offline-mode id derived from its name, whatever the server's mode.
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel, server); }
}
