// Stand-in for Minecraft 1.20.1 (net.minecraft.core.IdMap): the numeric ids a registry sends over the network.
package net.minecraft.core;

public interface IdMap<T> {
    int getId(T value);

    T byId(int id);
}
