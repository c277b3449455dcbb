/*
 * Builds named commands from chained calls and runs typed command lines against them. create,
 * permission and subCommand fill one builder, and register puts it in a static table keyed by
 * name, so execute finds only commands that were registered. execute splits the line into words
 * and picks the command, then the sub-command. It parses each remaining word with its argument's
 * type and hands the source and the parsed values to the sub-command's executor as one array. Each
 * error it checks for sends the source one message and returns 0 without calling an executor.
 */
package me.telnero.catoapi.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Builds a command with sub-commands and typed arguments. Optional arguments come last; one that is
 * not typed reaches the executor as null.
 */
public final class CatoCommands {
    /**
     * Commands by name in registration order; registering a second command under the same name
     * replaces the first.
     */
    private static final Map<String, CatoCommands> REGISTERED = new LinkedHashMap<>();

    private final String name;
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();
    /**
     * Source level checked with hasPermission; it stays 0 when permission is never called.
     */
    private int permission;

    private CatoCommands(String name) {
        this.name = name;
    }

    public static CatoCommands create(String name) {
        return new CatoCommands(name);
    }

    public CatoCommands permission(int level) {
        this.permission = level;
        return this;
    }

    public CatoCommands subCommand(String name, Consumer<SubCommand> builder) {
        SubCommand sub = new SubCommand(name);
        builder.accept(sub);
        // A second sub-command with the same name replaces the first but keeps its place in the
        // usage list.
        subCommands.put(name, sub);
        return this;
    }

    public void register() {
        REGISTERED.put(name, this);
    }

    /**
     * Runs a typed command line (without the slash) for the source, as the server's dispatcher does.
     * Returns 1 when a command ran, 0 when the source got an error message instead.
     */
    public static int execute(CommandSourceStack source, String line) {
        // Trimming first keeps a leading space from making an empty first word; an empty line
        // still gives one empty word and ends as an unknown command.
        String[] words = line.trim().split("\\s+");
        CatoCommands command = REGISTERED.get(words[0]);
        if (command == null) {
            return fail(source, "Unknown command: " + words[0]);
        }
        // Permission is checked before the sub-command, so a source with too low a level gets this
        // message even for a valid line.
        if (!source.hasPermission(command.permission)) {
            return fail(source, "You do not have permission to use this command.");
        }
        // The command name alone and an unknown sub-command both end in a usage that lists the
        // sub-commands in the order they were added, e.g. <disable|enable>.
        SubCommand sub = words.length > 1 ? command.subCommands.get(words[1]) : null;
        if (sub == null) {
            return fail(source, "Usage: /" + command.name + " <" + String.join("|", command.subCommands.keySet()) + ">");
        }
        String usage = "Usage: /" + command.name + " " + sub.usage();
        // Counts the words after the sub-command; a sub-command with three arguments rejects a
        // sixth word.
        if (words.length - 2 > sub.arguments.size()) {
            return fail(source, "Too many arguments. " + usage);
        }
        // Slot 0 carries the source and slot i+1 the i-th argument, so disable stone 5 Steve fills
        // four slots; an optional argument left off stays null.
        Object[] values = new Object[sub.arguments.size() + 1];
        values[0] = source;
        for (int i = 0; i < sub.arguments.size(); i++) {
            Argument argument = sub.arguments.get(i);
            // Word i+2 belongs to argument i because words 0 and 1 are the command and the
            // sub-command.
            if (i + 2 < words.length) {
                try {
                    values[i + 1] = argument.type().parse(source, words[i + 2]);
                } catch (IllegalArgumentException e) {
                    // Parsing stops at the first bad word, and its message is sent as it is,
                    // without the usage.
                    return fail(source, e.getMessage());
                }
            } else if (!argument.optional()) {
                return fail(source, "Missing argument <" + argument.name() + ">. " + usage);
            }
        }
        sub.executor.accept(values);
        return 1;
    }

    private static int fail(CommandSourceStack source, String message) {
        source.sendFailure(Component.literal(message));
        return 0;
    }

    public static final class SubCommand {
        private final String name;
        /**
         * Kept in declaration order, which is also the order the words must appear in on the
         * command line.
         */
        private final List<Argument> arguments = new ArrayList<>();
        /**
         * Set by executes; a later executes call replaces the earlier one.
         */
        private Consumer<Object[]> executor;

        private SubCommand(String name) {
            this.name = name;
        }

        public SubCommand itemArg(String name) {
            arguments.add(new Argument(name, ArgumentType.ITEM, false));
            return this;
        }

        public SubCommand intArg(String name, boolean optional) {
            arguments.add(new Argument(name, ArgumentType.INT, optional));
            return this;
        }

        public SubCommand playerArg(String name, boolean optional) {
            arguments.add(new Argument(name, ArgumentType.PLAYER, optional));
            return this;
        }

        public SubCommand executes(Executor3 executor) {
            // Reads slots 0 to 2, so this form fits a sub-command with two arguments.
            this.executor = v -> executor.run(v[0], v[1], v[2]);
            return this;
        }

        public SubCommand executes(Executor4 executor) {
            // Reads slots 0 to 3, so this form fits a sub-command with three arguments.
            this.executor = v -> executor.run(v[0], v[1], v[2], v[3]);
            return this;
        }

        private String usage() {
            StringBuilder usage = new StringBuilder(name);
            // Required arguments show as <name> and optional ones as [name], e.g. disable <item>
            // [durationSeconds] [target].
            arguments.forEach(a -> usage.append(a.optional() ? " [" + a.name() + "]" : " <" + a.name() + ">"));
            return usage.toString();
        }
    }

    public interface Executor3 {
        void run(Object source, Object first, Object second);
    }

    public interface Executor4 {
        void run(Object source, Object first, Object second, Object third);
    }

    private record Argument(String name, ArgumentType type, boolean optional) {
    }

    private enum ArgumentType {
        ITEM {
            @Override
            Object parse(CommandSourceStack source, String word) {
                // A word without a namespace, such as stone, reads as minecraft:stone; an id that
                // is not in the item registry becomes the Unknown item error.
                return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(word))
                        .map(item -> new ItemInput(Holder.direct(item)))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown item '" + word + "'"));
            }
        },
        INT {
            @Override
            Object parse(CommandSourceStack source, String word) {
                try {
                    return Integer.parseInt(word);
                } catch (NumberFormatException e) {
                    // Also reached when the number is outside the int range.
                    throw new IllegalArgumentException("Invalid integer '" + word + "'");
                }
            }
        },
        PLAYER {
            @Override
            Object parse(CommandSourceStack source, String word) {
                // Finds the name only among players online now; the error message does not repeat
                // the name.
                ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(word);
                if (player == null) {
                    throw new IllegalArgumentException("No player was found");
                }
                return player;
            }
        };

        abstract Object parse(CommandSourceStack source, String word);
    }
}
