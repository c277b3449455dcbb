package me.telnero.itemDisabled.util;

import com.nexomc.nexo.api.NexoItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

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
            ItemMeta meta = item.getItemMeta();
            // Without the Nexo plugin, items are still recognized by the "nexo:id" key, then by
            // "nexo:item".
            NamespacedKey nexoIdKey = new NamespacedKey("nexo", "id");
            if (meta.getPersistentDataContainer().has(nexoIdKey, PersistentDataType.STRING)) {
                String id = meta.getPersistentDataContainer().get(nexoIdKey, PersistentDataType.STRING);
                // A stored id without the prefix gets it added, so "sword" becomes "nexo:sword"; a
                // prefixed id is kept as is.
                return id != null && id.startsWith("nexo:") ? id : "nexo:" + id;
            }
            
            // Second key: "nexo:item"
            NamespacedKey nexoItemKey = new NamespacedKey("nexo", "item");
            if (meta.getPersistentDataContainer().has(nexoItemKey, PersistentDataType.STRING)) {
                String id = meta.getPersistentDataContainer().get(nexoItemKey, PersistentDataType.STRING);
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
                return NexoItems.exists(rawId);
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
    public static List<String> getNexoItemNames() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            return Collections.emptyList();
        }
        try {
            Collection<String> itemNames = NexoItems.itemNames();
            if (itemNames != null) {
                // Copied into a new list, so callers may change it without touching Nexo's
                // collection.
                return new ArrayList<>(itemNames);
            }
        } catch (Throwable ignored) {
        }
        return Collections.emptyList();
    }
}
