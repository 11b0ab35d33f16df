// Stand-in for Forge 47 (net.minecraftforge.network.NetworkRegistry): makes a mod's message channel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (!clientAcceptedVersions.test(version.get()) || !serverAcceptedVersions.test(version.get())) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version.get());
        }
        // Only the name is kept, while Forge uses the version predicates when a client and server
        // connect.
        return new SimpleChannel(name);
    }
}
