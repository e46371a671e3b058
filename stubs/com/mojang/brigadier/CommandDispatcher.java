package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's dispatcher, small but working: literal nodes are walked word by word, an
 * argument node parses the rest of the line (only greedy strings exist here), and the last node's
 * command runs. Unknown or incomplete input is an error.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input;
        while (!rest.isEmpty()) {
            int space = rest.indexOf(' ');
            String word = space < 0 ? rest : rest.substring(0, space);
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : options)
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) { next = child; break; }
            if (next == null) for (ArgumentBuilder<S, ?> child : options)
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(rest));
                    next = child; space = -1; break;
                }
            // Brigadier throws CommandSyntaxException for unknown or incomplete input; this stub
            // throws IllegalArgumentException.
            if (next == null) throw new IllegalArgumentException("Unknown command: " + input);
            node = next;
            options = next.getChildren();
            rest = space < 0 ? "" : rest.substring(space + 1);
        }
        if (node == null || node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
