// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): the integrated server: its level, players, commands, datapacks and incoming queue.
package net.minecraft.server;

import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private static MinecraftServer current;
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final List<Path> packRoots = new ArrayList<>();
    public final Deque<Runnable> inbox = new ArrayDeque<>();
    private int containerCounter;

    /** A server whose data comes from the mods' own resources and then the given datapack folders. */
    public MinecraftServer(List<Path> datapacks) {
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if (url.getProtocol().equals("file")) packRoots.add(Path.of(url.toURI()).getParent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list the mod resources", e);
        }
        packRoots.addAll(datapacks);
        current = this;
    }

    public static MinecraftServer getCurrent() { return current; }

    public ServerLevel overworld() { return level; }
    public PlayerList m_6846_() { return playerList; }
    public Commands getCommands() { return commands; }
    /**
     * One counter serves all players here, where the game keeps one per player. Ids cycle 1 to
     * 100, then back to 1.
     */
    public int nextContainerId() { return containerCounter = containerCounter % 100 + 1; }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        reload();
    }

    /** Runs every reload listener on the datapacks, then syncs them to the players, as /reload does. */
    public void reload() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // Each listener runs to the end on this thread, where the game reloads them off-thread and
        // together.
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(() -> packRoots);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }

    /** Logs a player in at the spawn, looking north; the first one is an operator. The client is connected as this player before the login events, as in the game. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, level, name, playerList.m_11314_().isEmpty() ? 4 : 0);
        player.setPos(0.5, 64, 4.5);
        player.yRot = 180;
        level.addFreshEntity(player);
        playerList.m_11314_().add(player);
        Minecraft.m_91087_().join(player);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Stops the server, as leaving a singleplayer world does. */
    public void stop() { MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent()); }

    public void tick() { level.tick(); }

    /** Delivers what each side has queued for the other, then keeps the client's open menu in step with the server's. */
    public void flush() {
        Minecraft client = Minecraft.m_91087_();
        while (!inbox.isEmpty() || !client.inbox.isEmpty()) {
            while (!inbox.isEmpty()) inbox.poll().run();
            client.runInbox();
        }
        for (ServerPlayer player : playerList.m_11314_()) {
            if (player.containerMenu != null && !player.containerMenu.m_6875_(player)) {
                player.containerMenu = null;
                if (player == client.serverPlayer) client.setScreen(null);
            }
        }
        AbstractContainerMenu server = client.serverPlayer != null ? client.serverPlayer.containerMenu : null;
        AbstractContainerMenu local = client.f_91074_ != null ? client.f_91074_.containerMenu : null;
        if (server != null && local != null && server.containerId == local.containerId) {
            // Every slot is copied on each flush, where the game sends only the changed slots.
            for (int i = 0; i < server.f_38839_.size(); i++) local.f_38839_.get(i).set(server.f_38839_.get(i).m_7993_().m_41777_());
        }
    }
}
