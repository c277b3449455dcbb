/*
 * Turns colour markup into "§" chat codes: each "&#RRGGBB" first becomes Bungee's "§x§R§R§G§G§B§B"
 * form, e.g. "&#EF4565" gives "§x§E§F§4§5§6§5", then the remaining "&" codes are translated.
 */
package me.telnero.catoapi.spigot.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class CatoMessageUtils {

    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    /**
     * Turns "&#RRGGBB" and "&" codes (including "&x&R&R&G&G&B&B") into "§" codes.
     */
    public static String color(String text) {
        String hex = HEX.matcher(text).replaceAll(m -> Matcher.quoteReplacement(ChatColor.of("#" + m.group(1)).toString()));
        return ChatColor.translateAlternateColorCodes('&', hex);
    }
}
