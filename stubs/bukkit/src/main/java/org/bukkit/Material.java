// Stand-in for Bukkit's Material: a few real item materials.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, PAPER, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS;

    public boolean isItem() {
        return true;
    }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }

    // Accepts "stone", "STONE" and "minecraft:stone"; null when unknown.
    public static Material matchMaterial(String name) {
        // Spaces stay; Bukkit turns them into underscores.
        String n = name.toUpperCase(Locale.ROOT);
        try {
            return valueOf(n.startsWith("MINECRAFT:") ? n.substring(10) : n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
