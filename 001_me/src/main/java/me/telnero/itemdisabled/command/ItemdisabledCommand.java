/*
 * Registers a command under the mod ID, requiring permission level 2, with disable and enable
 * subcommands. Each subcommand resolves the item argument to an Item and takes the optional target
 * player's UUID, or null when no target is given. It then calls ItemDisabledAPI and reports
 * success to the source, broadcast to operators, using a message built by formatLang.
 */
package me.telnero.itemdisabled.command;

import me.telnero.catoapi.command.CatoCommands;
import me.telnero.catoapi.utils.CatoMessageUtils;
import me.telnero.itemdisabled.Itemdisabled;
import me.telnero.itemdisabled.api.ItemDisabledAPI;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

public class ItemdisabledCommand {

    public static void register() {
        CatoCommands.create(Itemdisabled.MOD_ID)
                .permission(2)
                .subCommand("disable", b -> b
                        .itemArg("item")
                        .intArg("durationSeconds", true)
                        .playerArg("target", true)
                        .executes((source, item, duration, target) -> {
                            // Arguments arrive as Object; the item argument is an ItemInput whose
                            // holder yields the Item.
                            Item itemObj = ((ItemInput) item).item().value();
                            // No duration means the item stays disabled indefinitely
                            int durationSecs = duration != null ? (Integer) duration : -1;
                            ServerPlayer player = (ServerPlayer) target;
                            ItemDisabledAPI.disableItem(itemObj, player != null ? player.getUUID() : null, durationSecs);
                            ((CommandSourceStack) source).sendSuccess(() -> formatLang("itemdisabled.command.success_disable"), true);
                        }))
                .subCommand("enable", b -> b
                        .itemArg("item")
                        .playerArg("target", true)
                        .executes((source, item, target) -> {
                            Item itemObj = ((ItemInput) item).item().value();
                            ServerPlayer player = (ServerPlayer) target;
                            ItemDisabledAPI.enableItem(itemObj, player != null ? player.getUUID() : null);
                            ((CommandSourceStack) source).sendSuccess(() -> formatLang("itemdisabled.command.success_enable"), true);
                        }))
                .register();
    }

    static Component formatLang(String key, Object... args) {
        // getOrDefault returns the key itself when no translation exists, which is why the check
        // below compares the result with the key.
        String template = Language.getInstance().getOrDefault(key);
        // Fall back to built-in texts when no translation is loaded
        if (template == null || template.equals(key)) {
            // Example: with no translation for "itemdisabled.command.success_enable", the template
            // becomes "&#2CB67DItem enabled successfully.", whose leading hex code is turned into
            // color by parseColoredText.
            template = switch (key) {
                case "itemdisabled.command.success_disable" -> "&#EF4565Item disabled successfully.";
                case "itemdisabled.command.success_enable" -> "&#2CB67DItem enabled successfully.";
                // Keys without a built-in text fall back to the raw key.
                default -> key;
            };
        }
        // Formatting happens only when arguments are passed; the current callers pass none, so
        // their templates are used as they are.
        if (args != null && args.length > 0) {
            try {
                // If format throws, for example on a placeholder with no matching argument, the
                // unformatted template is kept.
                template = String.format(template, args);
            } catch (Exception ignored) {
            }
        }
        return CatoMessageUtils.parseColoredText(template);
    }
}
