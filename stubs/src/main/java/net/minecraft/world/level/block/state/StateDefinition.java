// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.StateDefinition): the properties of a block.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> property : properties) values.put(property, property.m_6908_().iterator().next());
            // Builds one state with each property at its first value, where the game builds every
            // combination.
            return new StateDefinition<>((S) new BlockState((Block) owner, values));
        }
    }
}
