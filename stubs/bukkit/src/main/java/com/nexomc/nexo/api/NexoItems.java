// Stand-in for Nexo's item API: the Nexo items given at start, told apart by the "nexo:id" value on the stack.
package com.nexomc.nexo.api;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class NexoItems {

    public static final NamespacedKey ID = new NamespacedKey("nexo", "id");
    // Filled by the host at start.
    public static final Set<String> ITEMS = new LinkedHashSet<>();

    public static String idFromItem(ItemStack item) {
        String id = item.hasItemMeta() ? item.getItemMeta().getPersistentDataContainer().get(ID, PersistentDataType.STRING) : null;
        return ITEMS.contains(id) ? id : null;
    }

    public static boolean exists(String id) {
        return ITEMS.contains(id);
    }

    public static Set<String> itemNames() {
        return ITEMS;
    }
}
