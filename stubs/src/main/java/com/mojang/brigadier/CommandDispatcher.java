// Stand-in for Mojang's brigadier (not served here): just what the mod and its tests call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType INCORRECT_ARGUMENT =
        new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // Returns the node now in the tree (the existing one if it was merged).
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        // Brigadier returns the freshly built node here, even when it was merged into an existing
        // one.
        return inTree instanceof LiteralCommandNode<S> literal ? literal : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        // Brigadier does not strip a leading slash.
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        Walk walk = new Walk(source);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> target = walk.descend(root, reader, arguments);
        if (target == null) {
            throw walk.error != null ? walk.error : UNKNOWN_COMMAND.create();
        }
        return target.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    // One depth-first search over the tree; keeps the first specific error it meets.
    private final class Walk {
        private final S source;
        private CommandSyntaxException error;

        Walk(S source) {
            this.source = source;
        }

        // Returns the executable node reached from node's children, or null (cursor restored).
        CommandNode<S> descend(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
            int start = reader.getCursor();
            // If a matching literal fails deeper in the tree, this falls back to the argument
            // children; brigadier tries only that literal once its name matches.
            for (CommandNode<S> child : literalsFirst(node)) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                Map<String, Object> branch = new LinkedHashMap<>(arguments);
                try {
                    if (!child.parse(reader, branch)) {
                        continue;
                    }
                } catch (CommandSyntaxException e) {
                    remember(e);
                    continue;
                }
                CommandNode<S> found = null;
                if (!reader.canRead()) {
                    found = child.getCommand() != null ? child : null;
                } else if (reader.peek() == ' ') {
                    reader.skip();
                    found = descend(child, reader, branch);
                } else {
                    // Brigadier reports a missing argument separator here rather than an incorrect
                    // argument.
                    remember(INCORRECT_ARGUMENT.create());
                }
                if (found != null) {
                    arguments.putAll(branch);
                    return found;
                }
            }
            if (node instanceof ArgumentCommandNode && start < reader.getString().length()) {
                remember(INCORRECT_ARGUMENT.create()); // text left over after an argument
            }
            reader.setCursor(start);
            return null;
        }

        private void remember(CommandSyntaxException e) {
            if (error == null) {
                error = e;
            }
        }

        private List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
            List<CommandNode<S>> ordered = new ArrayList<>();
            List<CommandNode<S>> others = new ArrayList<>();
            for (CommandNode<S> child : node.getChildren()) {
                (child instanceof LiteralCommandNode ? ordered : others).add(child);
            }
            ordered.addAll(others);
            return ordered;
        }
    }
}
