// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.Property): a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract Collection<T> m_6908_();

    /** The value as the game writes it in a block state file. */
    public abstract String getName(T value);
}
