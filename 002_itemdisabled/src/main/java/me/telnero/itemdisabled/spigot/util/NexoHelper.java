/*
 * Maps item stacks and names to item strings, preferring a "nexo:"-prefixed Nexo id and falling
 * back to the vanilla namespaced key. Each Nexo call first checks that the Nexo plugin is enabled
 * and is wrapped in a catch of Throwable. Any failure there, including classes that can't be
 * linked, becomes a null, false or empty result instead of an error.
 */
package me.telnero.itemdisabled.spigot.util;

import com.nexomc.nexo.api.NexoItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NexoHelper {

    public static String getNexoId(ItemStack stack) {
        if (stack == null || stack.getType() == Material.AIR) return null;

        // 1. Try the Nexo API
        if (Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            try {
                String id = NexoItems.idFromItem(stack);
                if (id != null && !id.isEmpty()) {
                    // Ids are normalised to carry the "nexo:" prefix exactly once, so "ruby" and
                    // "nexo:ruby" both give "nexo:ruby".
                    return id.startsWith("nexo:") ? id : "nexo:" + id;
                }
            } catch (Throwable ignored) {}
        }

        // 2. Fallback: Try PDC access directly
        if (stack.hasItemMeta()) {
            PersistentDataContainer pdc = stack.getItemMeta().getPersistentDataContainer();
            
            NamespacedKey nexoIdKey = new NamespacedKey("nexo", "id");
            if (pdc.has(nexoIdKey, PersistentDataType.STRING)) {
                String id = pdc.get(nexoIdKey, PersistentDataType.STRING);
                return id != null && id.startsWith("nexo:") ? id : "nexo:" + id;
            }

            // Alternative key "nexo:item"
            NamespacedKey nexoItemKey = new NamespacedKey("nexo", "item");
            if (pdc.has(nexoItemKey, PersistentDataType.STRING)) {
                String id = pdc.get(nexoItemKey, PersistentDataType.STRING);
                return id != null && id.startsWith("nexo:") ? id : "nexo:" + id;
            }
        }

        return null;
    }

    public static String getItemId(ItemStack stack) {
        // Null and air give an empty string. Any other stack yields a Nexo id or a vanilla key
        // such as "minecraft:stone".
        if (stack == null || stack.getType() == Material.AIR) return "";

        String nexoId = getNexoId(stack);
        if (nexoId != null) return nexoId;

        // Vanilla fallback
        return stack.getType().getKey().toString();
    }

    public static boolean exists(String id) {
        if (id == null || id.isEmpty()) return false;
        // Strip the "nexo:" prefix before asking Nexo
        String rawId = id.startsWith("nexo:") ? id.substring(5) : id;
        
        if (Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            try {
                return NexoItems.exists(rawId);
            } catch (Throwable ignored) {
                return false;
            }
        }
        // With Nexo not enabled, no id is reported to exist, so resolveItemString falls through to
        // Material matching.
        return false;
    }

    public static List<String> getNexoItemNames() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Nexo")) return Collections.emptyList();
        
        try {
            Collection<String> itemNames = NexoItems.itemNames();
            if (itemNames != null) {
                // Returns a copy that callers may modify, whereas the Collections.emptyList
                // fallbacks are immutable.
                return new ArrayList<>(itemNames);
            }
        } catch (Throwable ignored) {}
        
        return Collections.emptyList();
    }
}
