// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.CommandSourceStack): who runs a command, with a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    private final MinecraftServer server;
    /** What a source without an entity (the server console) was told. */
    public final List<Component> output = new ArrayList<>();

    public CommandSourceStack(Entity entity, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public Entity m_81373_() { return entity; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * With no entity the message is kept in output here, while the game passes it to the source's
     * own receiver, such as the server log.
     */
    public void m_243053_(Component message) {
        if (entity != null) entity.m_213846_(message);
        else output.add(message);
    }

    public void m_81352_(Component message) { m_243053_(message.m_6881_().m_130940_(ChatFormatting.RED)); }
}
