// Stand-in for Bukkit's ItemStack: a material with optional meta (one item, no amounts).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    // Unlike Bukkit this is the stack's own meta, not a copy.
    public ItemMeta getItemMeta() {
        // Made even for air, where Bukkit gives null.
        if (meta == null) meta = new ItemMeta();
        return meta;
    }

    @Override
    public String toString() {
        return type.getKey() + (meta != null ? meta.getPersistentDataContainer().toString() : "");
    }
}
