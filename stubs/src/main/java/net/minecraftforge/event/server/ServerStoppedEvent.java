// Stand-in for Forge 47 (net.minecraftforge.event.server.ServerStoppedEvent): posted once the server has stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
