// Stand-in for Forge 47 (net.minecraftforge.network.PacketDistributor): which players a message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> List.copyOf(MinecraftServer.getCurrent().m_6846_().m_11314_()));

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) { this.targets = targets; }

    /**
     * The players are fixed when the target is made, while Forge looks them up each time a packet
     * is sent.
     */
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(targets.apply(input)); }
    public PacketTarget noArg() { return new PacketTarget(targets.apply(() -> null)); }

    public record PacketTarget(List<ServerPlayer> players) { }
}
