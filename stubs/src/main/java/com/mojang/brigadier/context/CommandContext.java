// Stand-in for Mojang's Brigadier (com.mojang.brigadier.context.CommandContext): only what Mob Market calls.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A wrong type throws ClassCastException here; Brigadier throws IllegalArgumentException.
        return type.cast(arguments.get(name));
    }
}
