// Stand-in for Bukkit's CommandMap: runs and tab-completes a typed command line.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandMap {

    private final Map<String, Command> commands = new HashMap<>();

    // Known as "name" and "prefix:name".
    public void register(String fallbackPrefix, Command command) {
        commands.put(command.getName(), command);
        commands.put(fallbackPrefix + ":" + command.getName(), command);
    }

    // False when no such command is known.
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // Case-sensitive lookup; Bukkit lowercases the label first.
        Command command = commands.get(words[0]);
        if (command == null) return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    // The last word is the one being typed (empty after a trailing space); null for an unknown command.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0]);
        return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
