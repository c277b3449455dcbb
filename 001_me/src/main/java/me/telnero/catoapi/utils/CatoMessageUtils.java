/*
 * Converts colour-coded text into a chat component by cutting it at each code and appending each
 * piece of text between codes with the colour set most recently.
 */
package me.telnero.catoapi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class CatoMessageUtils {
    public static final int RED = 0xFF5555;

    /**
     * Matches & followed either by # and six hex digits, or by one hex digit or r in either case;
     * any other & stays in the text.
     */
    private static final Pattern CODE = Pattern.compile("&(#[0-9a-fA-F]{6}|[0-9a-fA-FrR])");
    private static final String LEGACY_CODES = "0123456789abcdef";
    private static final int[] LEGACY_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /**
     * Turns text with {@code &#RRGGBB} and {@code &x} colour codes into a component, each part in its
     * colour; {@code &r} goes back to no colour.
     */
    public static Component parseColoredText(String text) {
        Component result = Component.literal("");
        Matcher matcher = CODE.matcher(text);
        Integer color = null;
        int start = 0;
        while (matcher.find()) {
            appendPart(result, text.substring(start, matcher.start()), color);
            String code = matcher.group(1).toLowerCase();
            if (code.startsWith("#")) {
                color = Integer.parseInt(code.substring(1), 16);
            } else {
                // A one-character code is looked up by its position in LEGACY_CODES, so &c picks
                // index 12 of LEGACY_COLORS, and the lowercasing above makes &C the same.
                color = code.equals("r") ? null : LEGACY_COLORS[LEGACY_CODES.indexOf(code)];
            }
            start = matcher.end();
        }
        appendPart(result, text.substring(start), color);
        return result;
    }

    private static void appendPart(Component result, String part, Integer color) {
        // Skipping empty pieces keeps back-to-back codes, or a code at the very start, from adding
        // empty siblings.
        if (part.isEmpty()) return;
        Component component = Component.literal(part);
        result.append(color == null ? component : component.withStyle(s -> s.withColor(color)));
    }
}
