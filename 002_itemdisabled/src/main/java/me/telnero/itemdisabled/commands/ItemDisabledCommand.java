/*
 * Registers the OP-only itemdisabled command, with disable and enable subcommands, through
 * CommandAPI. When the Nexo plugin is enabled at registration, the item argument is a free string
 * with suggestions; otherwise it is an item stack. In both cases resolveItemString turns it into
 * the id string passed to ItemDisabledAPI. Disable takes an optional duration in seconds and an
 * optional single player. With no player the entry is global, and with no duration it never
 * expires.
 */
package me.telnero.itemDisabled.commands;

import dev.jorel.commandapi.CommandAPICommand;
import dev.jorel.commandapi.CommandPermission;
import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.ArgumentSuggestions;
import dev.jorel.commandapi.arguments.EntitySelectorArgument;
import dev.jorel.commandapi.arguments.IntegerArgument;
import dev.jorel.commandapi.arguments.ItemStackArgument;
import dev.jorel.commandapi.arguments.StringArgument;

import java.util.ArrayList;
import java.util.List;

import me.telnero.itemDisabled.api.ItemDisabledAPI;
import me.telnero.itemDisabled.util.NexoHelper;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemDisabledCommand {

    public static void register() {
        // Checked once at registration, so a plugin enabled or disabled later does not change
        // which argument type the command uses.
        boolean isNexoEnabled = Bukkit.getPluginManager().isPluginEnabled("Nexo");

        new CommandAPICommand("itemdisabled")
                .withPermission(CommandPermission.OP)
                .withSubcommand(new CommandAPICommand("disable")
                        .withArguments(getItemArgument(isNexoEnabled))
                        .withOptionalArguments(new IntegerArgument("duration"))
                        .withOptionalArguments(new EntitySelectorArgument.OnePlayer("target"))
                        .executes((sender, args) -> {
                            Object rawItem = args.get(0);
                            // Optional arguments that were not given come back null, which is why
                            // they are read as boxed, nullable values.
                            Integer duration = (Integer) args.get(1);
                            Player target = (Player) args.get(2);

                            String itemStr = resolveItemString(rawItem);
                            // A missing duration becomes -1, the no-expiry marker.
                            ItemDisabledAPI.disableItem(itemStr, target != null ? target.getUniqueId() : null, duration != null ? duration : -1);
                            sender.sendMessage("Item disabled successfully.");
                        })
                )
                .withSubcommand(new CommandAPICommand("enable")
                        .withArguments(getItemArgument(isNexoEnabled))
                        .withOptionalArguments(new EntitySelectorArgument.OnePlayer("target"))
                        .executes((sender, args) -> {
                            Object rawItem = args.get(0);
                            Player target = (Player) args.get(1);

                            String itemStr = resolveItemString(rawItem);
                            ItemDisabledAPI.enableItem(itemStr, target != null ? target.getUniqueId() : null);
                            sender.sendMessage("Item enabled successfully.");
                        })
                )
                .register();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Argument<Object> getItemArgument(boolean nexoEnabled) {
        if (nexoEnabled) {
            // The raw cast lets both branches return the same Argument<Object> type;
            // resolveItemString then checks the runtime type of the value.
            return (Argument) new StringArgument("item")
                    .replaceSuggestions(ArgumentSuggestions.strings(info -> getItemSuggestions()));
        } else {
            return (Argument) new ItemStackArgument("item");
        }
    }

    private static String resolveItemString(Object rawItem) {
        if (rawItem instanceof ItemStack stack) {
            return NexoHelper.getItemId(stack);
        } else if (rawItem instanceof String input) {
            // Input that already carries the prefix is stored as given, without checking that the
            // item exists.
            if (input.startsWith("nexo:")) {
                return input;
            }
            // It might be a Nexo ID without the prefix if the user only provided the name
            // But if Nexo is not enabled, it might be a Vanilla material name
            if (NexoHelper.exists(input)) {
                return "nexo:" + input;
            }
            // If it's not a Nexo item, treat it as a Vanilla material
            Material mat = Material.matchMaterial(input);
            if (mat != null) {
                return mat.getKey().toString();
            }
            // Input that matches neither kind is stored unchanged.
            return input;
        }
        // Any other argument type yields an empty string as the item id.
        return "";
    }

    /**
     * Rebuilds the list on every request: every vanilla item material except air by namespaced
     * key, followed by the names from NexoHelper.
     */
    private static String[] getItemSuggestions() {
        List<String> suggestions = new ArrayList<>();
        for (Material mat : Material.values()) {
            if (mat.isItem() && mat != Material.AIR) {
                suggestions.add(mat.getKey().toString());
            }
        }
        List<String> nexoNames = NexoHelper.getNexoItemNames();
        for (String name : nexoNames) {
            // Unprefixed names are offered both with and without the prefix, while prefixed names
            // are offered once.
            if (!name.startsWith("nexo:")) {
                suggestions.add("nexo:" + name);
            }
            // Also add name without prefix for convenience
            suggestions.add(name);
        }
        return suggestions.toArray(new String[0]);
    }
}
