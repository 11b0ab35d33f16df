// Stand-in for Mojang's Brigadier (com.mojang.brigadier.CommandDispatcher): registers command trees and runs a line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Walks the nodes the source may use, word by word; the last node's command runs. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input.strip());
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // Takes the first child that parses and never returns to its siblings if later words
            // fail; Brigadier's parser weighs every matching child and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.canUse(source)) continue;
                int start = reader.getCursor();
                try {
                    if (child.parse(reader, arguments) && (!reader.canRead() || Character.isWhitespace(reader.peek()))) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
                reader.setCursor(start);
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
            node = next;
            children = next.getChildren();
            reader.skipWhitespace();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
