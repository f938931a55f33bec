// Stand-in for Mojang brigadier (plain): holds the command tree; execute walks it word by word and runs the command reached.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the input from the root: each word must fit a child the source may use (a matching literal is tried before
     * arguments), the last node must have a command; that command runs with the parsed arguments.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] error = {null};
        Match<S> match = parse(root, input, 0, source, new LinkedHashMap<>(), error);
        if (match == null) throw error[0] != null ? error[0] : CommandSyntaxException.create("Unknown or incomplete command: " + input);
        return match.node.getCommand().run(new CommandContext<>(source, input, match.arguments));
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {}

    private Match<S> parse(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments, CommandSyntaxException[] error) {
        if (cursor >= input.length()) return node != root && node.getCommand() != null ? new Match<>(node, arguments) : null;
        int start = node == root ? cursor : cursor + 1;
        if (node != root && input.charAt(cursor) != ' ') return null;
        // Arguments are tried even after a matching literal fails further on; Brigadier tries only
        // that literal once a child's name fits the word.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                Object value;
                try { value = child.parse(reader); }
                catch (CommandSyntaxException e) { if (pass == 1) error[0] = e; continue; }
                if (reader.canRead() && reader.peek() != ' ') continue;
                Map<String, Object> next = new LinkedHashMap<>(arguments);
                if (!(child instanceof LiteralCommandNode)) next.put(child.getName(), value);
                Match<S> match = parse(child, input, reader.getCursor(), source, next, error);
                if (match != null) return match;
            }
        }
        return null;
    }
}
