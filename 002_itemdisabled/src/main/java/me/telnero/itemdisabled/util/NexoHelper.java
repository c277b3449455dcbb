package me.telnero.itemDisabled.util;

import com.nexomc.nexo.api.NexoItems;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Helper to safely detect and get nexo IDs from ItemStacks.
 */
public class NexoHelper {

    /**
     * Returns the Nexo ID for a given ItemStack, or null if none is found.
     * Formatted as "nexo:id"
     */
    public static String getNexoId(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }

        if (Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            try {
                String id = NexoItems.idFromItem(item);
                if (id != null && !id.isEmpty()) {
                    // Ids are always returned with a "nexo:" prefix so callers can compare them
                    // with material keys such as "minecraft:stone".
                    return id.startsWith("nexo:") ? id : "nexo:" + id;
                }
            } catch (Throwable ignored) {
                // Ignore errors thrown by the Nexo API
            }
        }

        // Fallback: check PersistentDataContainer
        if (item.hasItemMeta()) {
            org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
            // Without the Nexo plugin, items are still recognized by the "nexo:id" key, then by
            // "nexo:item".
            org.bukkit.NamespacedKey nexoIdKey = new org.bukkit.NamespacedKey("nexo", "id");
            if (meta.getPersistentDataContainer().has(nexoIdKey, org.bukkit.persistence.PersistentDataType.STRING)) {
                String id = meta.getPersistentDataContainer().get(nexoIdKey, org.bukkit.persistence.PersistentDataType.STRING);
                // A stored id without the prefix gets it added, so "sword" becomes "nexo:sword"; a
                // prefixed id is kept as is.
                return id != null && id.startsWith("nexo:") ? id : "nexo:" + id;
            }
            
            // Second key: "nexo:item"
            org.bukkit.NamespacedKey nexoItemKey = new org.bukkit.NamespacedKey("nexo", "item");
            if (meta.getPersistentDataContainer().has(nexoItemKey, org.bukkit.persistence.PersistentDataType.STRING)) {
                String id = meta.getPersistentDataContainer().get(nexoItemKey, org.bukkit.persistence.PersistentDataType.STRING);
                return id != null && id.startsWith("nexo:") ? id : "nexo:" + id;
            }
        }

        return null;
    }

    /**
     * Gets the identifier of any ItemStack. Prefers Nexo ID, falls back to material key.
     * 
     * @param item The ItemStack
     * @return The formatted string identifier
     */
    public static String getItemId(ItemStack item) {
        // Empty and air stacks give "" rather than null, so callers never need a null check.
        if (item == null || item.getType() == Material.AIR) return "";
        
        String nexoId = getNexoId(item);
        if (nexoId != null) {
            return nexoId;
        }
        // Non-Nexo items fall back to their namespaced material key.
        return item.getType().getKey().toString();
    }

    /**
     * Checks if a string is a valid Nexo item ID.
     * 
     * @param id The item ID (with or without 'nexo:' prefix)
     * @return True if valid
     */
    public static boolean exists(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }

        // Strips the "nexo:" prefix (five characters) because the Nexo lookup expects the raw id.
        String rawId = id.startsWith("nexo:") ? id.substring(5) : id;

        if (Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            try {
                return com.nexomc.nexo.api.NexoItems.exists(rawId);
            } catch (Throwable ignored) {
            }
        }
        // Returns false whenever Nexo is disabled or the lookup throws.
        return false;
    }

    /**
     * Returns a list of all registered Nexo items.
     * 
     * @return List of Nexo item IDs
     */
    public static java.util.List<String> getNexoItemNames() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            return java.util.Collections.emptyList();
        }
        try {
            java.util.Collection<String> itemNames = com.nexomc.nexo.api.NexoItems.itemNames();
            if (itemNames != null) {
                // Copied into a new list, so callers may change it without touching Nexo's
                // collection.
                return new java.util.ArrayList<>(itemNames);
            }
        } catch (Throwable ignored) {
        }
        return java.util.Collections.emptyList();
    }
}
