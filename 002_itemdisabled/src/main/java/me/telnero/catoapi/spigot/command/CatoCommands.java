/*
 * Builds a Bukkit command as a tree. create names the root, subCommand nests children under a
 * word, the arg methods list typed arguments in order, and executes chooses the handler. register
 * wraps the tree in one Bukkit Command whose execute and tabComplete walk down the tree, dropping
 * one word at each sub-command level. At a leaf, run checks the word count against the arguments
 * and converts each word by its type. It then passes the handler an array as long as the argument
 * list. run checks permission at each level it passes, so a nested level can be stricter than its
 * parent.
 */
package me.telnero.catoapi.spigot.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

// A command: sub-commands, or arguments (optional ones last) and what runs with them.
public class CatoCommands {

    /**
     * Handler given the first two argument values; an optional argument that was not typed arrives
     * as null.
     */
    public interface Executor3 {
        void run(CommandSender sender, Object a, Object b);
    }

    /**
     * Handler given the first three argument values; optional ones not typed arrive as null.
     */
    public interface Executor4 {
        void run(CommandSender sender, Object a, Object b, Object c);
    }

    // Type 's' a word, 'i' an int, 'p' an online player.
    public static class Arg {
        final String name;
        final char type;
        final boolean optional;
        /**
         * Read only when completing an 's' argument; empty means that argument offers no
         * completions.
         */
        String[] suggestions = {};

        Arg(String name, char type, boolean optional) {
            this.name = name;
            this.type = type;
            this.optional = optional;
        }

        public void suggests(String... suggestions) {
            this.suggestions = suggestions;
        }
    }

    /**
     * Full path of words from the root, e.g. "itemdisabled disable" for a sub-command; only the
     * root's name is registered, and the full path appears in usage messages.
     */
    private final String name;
    private int permission;
    /**
     * Insertion order is kept, so usage and completion list sub-commands in the order added; while
     * this is non-empty, args and executor at this level are never consulted.
     */
    private final Map<String, CatoCommands> subs = new LinkedHashMap<>();
    private final List<Arg> args = new ArrayList<>();
    /**
     * Stays null until executes is called.
     */
    private BiConsumer<CommandSender, Object[]> executor;

    private CatoCommands(String name) {
        this.name = name;
    }

    public static CatoCommands create(String name) {
        return new CatoCommands(name);
    }

    // Bukkit has no permission levels: above 0 means operators only.
    public CatoCommands permission(int level) {
        permission = level;
        return this;
    }

    /**
     * The child is fully configured by the callback before it is stored; a second call with the
     * same name replaces the earlier child.
     */
    public CatoCommands subCommand(String name, Consumer<CatoCommands> sub) {
        CatoCommands c = new CatoCommands(this.name + " " + name);
        sub.accept(c);
        subs.put(name, c);
        return this;
    }

    /**
     * String arguments are always required.
     */
    public CatoCommands stringArg(String name, Consumer<Arg> config) {
        Arg a = new Arg(name, 's', false);
        config.accept(a);
        args.add(a);
        return this;
    }

    public CatoCommands intArg(String name, boolean optional) {
        args.add(new Arg(name, 'i', optional));
        return this;
    }

    public CatoCommands playerArg(String name, boolean optional) {
        args.add(new Arg(name, 'p', optional));
        return this;
    }

    public CatoCommands executes(Executor3 e) {
        // Adapts the handler to the array form that run calls.
        executor = (s, v) -> e.run(s, v[0], v[1]);
        return this;
    }

    public CatoCommands executes(Executor4 e) {
        executor = (s, v) -> e.run(s, v[0], v[1], v[2]);
        return this;
    }

    public void register() {
        // The fallback prefix "catoapi" also makes the command reachable as "catoapi:<name>".
        Bukkit.getServer().getCommandMap().register("catoapi", new Command(name) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] words) {
                run(sender, words);
                // run reports every error to the sender itself, so true is returned whatever
                // happened.
                return true;
            }

            @Override
            public List<String> tabComplete(CommandSender sender, String alias, String[] words) {
                // A restricted root gives non-operators no suggestions at all, in line with run
                // refusing them.
                return permission > 0 && !sender.isOp() ? List.of() : complete(words);
            }
        });
    }

    /**
     * At a branch this lists the sub-command words, e.g. "<disable|enable>"; at a leaf it lists
     * argument names, required ones in angle brackets and optional ones in square brackets.
     */
    private String usage() {
        return "§cUsage: /" + name + " " + (subs.isEmpty()
                ? String.join(" ", args.stream().map(a -> a.optional ? "[" + a.name + "]" : "<" + a.name + ">").toList())
                : "<" + String.join("|", subs.keySet()) + ">");
    }

    private void run(CommandSender sender, String[] words) {
        if (permission > 0 && !sender.isOp()) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return;
        }
        if (!subs.isEmpty()) {
            // A missing or unknown first word falls back to usage; a match recurses with that word
            // removed.
            CatoCommands sub = words.length > 0 ? subs.get(words[0]) : null;
            if (sub == null) sender.sendMessage(usage());
            else sub.run(sender, Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        // Too many words, or a required argument missing.
        if (words.length > args.size() || words.length < args.size() && !args.get(words.length).optional) {
            sender.sendMessage(usage());
            return;
        }
        // Sized to all arguments so omitted optional ones stay null, e.g. for <item> [seconds]
        // [player] and words "stone 5", values becomes {"stone", 5, null}.
        Object[] values = new Object[args.size()];
        for (int i = 0; i < words.length; i++) {
            Arg a = args.get(i);
            // The raw word stays for 's' arguments; the branches below overwrite it for 'i' and
            // 'p'.
            values[i] = words[i];
            if (a.type == 'i') {
                try {
                    values[i] = Integer.parseInt(words[i]);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid integer for " + a.name + ": " + words[i]);
                    return;
                }
            } else if (a.type == 'p' && (values[i] = Bukkit.getServer().getPlayerExact(words[i])) == null) {
                sender.sendMessage("§cUnknown player: " + words[i]);
                return;
            }
        }
        executor.accept(sender, values);
    }

    // Options for the last word, the one being typed, that start with what is typed.
    private List<String> complete(String[] words) {
        // Relies on at least one word being passed, an empty one after a trailing space; matching
        // below ignores case.
        String typed = words[words.length - 1].toLowerCase();
        Stream<String> options = Stream.empty();
        if (!subs.isEmpty()) {
            CatoCommands sub = subs.get(words[0]);
            // Only the first word completes to sub-command names; deeper words go to the matching
            // child, and an unknown first word yields nothing.
            if (words.length == 1) options = subs.keySet().stream();
            else if (sub != null) return sub.complete(Arrays.copyOfRange(words, 1, words.length));
        } else if (words.length <= args.size()) {
            // With three arguments, "stone 5 A" gives length 3, so the third (player) argument is
            // completed from online names starting with "a"; 'i' arguments and words past the last
            // argument get no options.
            Arg a = args.get(words.length - 1);
            if (a.type == 's') options = Arrays.stream(a.suggestions);
            if (a.type == 'p') options = Bukkit.getServer().getOnlinePlayers().stream().map(Player::getName);
        }
        return options.filter(o -> o.toLowerCase().startsWith(typed)).toList();
    }
}
