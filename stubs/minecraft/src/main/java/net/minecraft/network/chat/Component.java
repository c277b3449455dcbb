// Stand-in for Minecraft's chat component: literal or translated text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public Component withStyle(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    /** The plain text, translated through the current language. */
    public String getString() {
        StringBuilder out = new StringBuilder(translatable ? Language.getInstance().getOrDefault(text) : text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /** The text with each coloured part marked, e.g. {#FF5555}text. */
    @Override
    public String toString() {
        // Minecraft's toString prints the component's structure, not this colour-marked text.
        StringBuilder out = new StringBuilder();
        if (style.getColor() != null) {
            out.append(String.format("{#%06X}", style.getColor()));
        }
        out.append(translatable ? Language.getInstance().getOrDefault(text) : text);
        siblings.forEach(out::append);
        return out.toString();
    }
}
