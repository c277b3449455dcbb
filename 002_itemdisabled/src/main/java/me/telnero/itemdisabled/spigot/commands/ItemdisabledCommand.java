/*
 * Registers the itemdisabled command with disable and enable subcommands. Each turns a typed item
 * name into the item string the API expects and forwards it with an optional target player.
 * Disable also takes an optional duration in seconds, falling back to -1. Both subcommands reply
 * with a fixed message that formatMessage builds from getPlainMessage.
 */
package me.telnero.itemdisabled.spigot.commands;

import java.util.ArrayList;
import java.util.List;

import me.telnero.catoapi.spigot.command.CatoCommands;
import me.telnero.catoapi.spigot.utils.CatoMessageUtils;
import me.telnero.itemdisabled.spigot.api.ItemDisabledAPI;
import me.telnero.itemdisabled.spigot.util.NexoHelper;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ItemdisabledCommand {

    public static void register() {
        CatoCommands.create("itemdisabled")
                .permission(2)
                .subCommand("disable", sub -> sub
                        .stringArg("item", c -> c.suggests(getItemSuggestions()))
                        .intArg("durationSeconds", true)
                        .playerArg("target", true)
                        .executes((sender, rawItem, rawDuration, rawTarget) -> {
                            String item = (String) rawItem;
                            Integer durationSeconds = (Integer) rawDuration;
                            Player target = (Player) rawTarget;

                            String itemStr = resolveItemString(item);
                            // A missing target makes the entry global, and a missing duration
                            // makes it permanent.
                            ItemDisabledAPI.disableItem(itemStr, target != null ? target.getUniqueId() : null, durationSeconds != null ? durationSeconds : -1);
                            sender.sendMessage(formatMessage("itemdisabled.command.success_disable"));
                        }))
                .subCommand("enable", sub -> sub
                        .stringArg("item", c -> c.suggests(getItemSuggestions()))
                        .playerArg("target", true)
                        .executes((sender, rawItem, rawTarget) -> {
                            String item = (String) rawItem;
                            Player target = (Player) rawTarget;

                            String itemStr = resolveItemString(item);
                            ItemDisabledAPI.enableItem(itemStr, target != null ? target.getUniqueId() : null);
                            sender.sendMessage(formatMessage("itemdisabled.command.success_enable"));
                        }))
                .register();
    }

    /**
     * Resolves names in a fixed order: explicit "nexo:" ids pass through, then a Nexo lookup, then
     * vanilla Material matching, then the raw text. So "stone" gives "nexo:stone" if Nexo knows
     * that id, otherwise "minecraft:stone", and an unknown name is stored exactly as typed.
     */
    private static String resolveItemString(String item) {
        if (item.startsWith("nexo:")) return item;
        if (NexoHelper.exists(item)) return "nexo:" + item;
        
        Material mat = Material.matchMaterial(item);
        if (mat != null) return mat.getKey().toString();
        
        return item;
    }

    private static String[] getItemSuggestions() {
        List<String> suggestions = new ArrayList<>();
        
        // Add Vanilla Materials
        for (Material mat : Material.values()) {
            if (mat.isItem() && mat != Material.AIR) {
                suggestions.add(mat.getKey().toString());
            }
        }
        
        // Add Nexo Items
        List<String> nexoNames = NexoHelper.getNexoItemNames();
        // Nexo names are offered both prefixed and bare, so a name "ruby" yields "nexo:ruby" and
        // "ruby". Both resolve to "nexo:ruby" in resolveItemString when Nexo has that id, since
        // the bare one passes the exists check.
        for (String name : nexoNames) {
            if (!name.startsWith("nexo:")) {
                suggestions.add("nexo:" + name);
            }
            suggestions.add(name);
        }
        
        return suggestions.toArray(new String[0]);
    }

    private static String formatMessage(String key, Object... args) {
        String pattern = getPlainMessage(key);
        if (args != null && args.length > 0) {
            // If the pattern doesn't fit the arguments, String.format throws. The exception is
            // swallowed and the unformatted pattern is used instead.
            try {
                pattern = String.format(pattern, args);
            } catch (Exception ignored) {}
        }
        return CatoMessageUtils.color(pattern);
    }

    private static String getPlainMessage(String key) {
        return switch (key) {
            case "itemdisabled.command.success_disable" -> "&#EF4565Item disabled successfully.";
            case "itemdisabled.command.success_enable" -> "&#2CB67DItem enabled successfully.";
            // Unknown keys come back as the key text itself, so the sender still sees something.
            default -> key;
        };
    }
}
