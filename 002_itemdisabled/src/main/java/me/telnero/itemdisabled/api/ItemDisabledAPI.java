/*
 * A static entry point for checking, disabling and enabling items. A null player maps to the
 * "global" target, and a duration in seconds becomes an absolute expiry in milliseconds, where -1
 * means no expiry. Changes go through ItemDisabledManager, which stores them, saves them and calls
 * its reload listener.
 */
package me.telnero.itemDisabled.api;

import java.util.UUID;

import javax.annotation.Nullable;

import me.telnero.itemDisabled.data.ItemDisabledManager;
import me.telnero.itemDisabled.util.NexoHelper;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemDisabledAPI {

    public static boolean isDisabled(ItemStack stack, @Nullable Player player) {
        if (stack == null || stack.getType() == Material.AIR) return false;
        String itemStr = NexoHelper.getItemId(stack);
        UUID uuid = (player != null) ? player.getUniqueId() : null;
        // Without a player, only global entries count, and expired ones are ignored here rather
        // than removed.
        if (uuid == null) {
             return ItemDisabledManager.getEntries().stream()
                .anyMatch(e -> e.getItem().equals(itemStr) && e.getTarget().equals("global") && !e.isExpired());
        }
        return ItemDisabledManager.isDisabled(itemStr, uuid);
    }

    public static void disableItem(String itemStr, @Nullable UUID playerUUID, int durationSeconds) {
        String target = (playerUUID == null) ? "global" : playerUUID.toString();
        // Multiplying by 1000L keeps the product a long. For example, 60 seconds gives the current
        // time plus 60000 ms.
        long exp = (durationSeconds == -1) ? -1 : System.currentTimeMillis() + (durationSeconds * 1000L);
        ItemDisabledManager.addEntry(itemStr, target, exp);
    }

    public static void disableItem(Material material, @Nullable UUID playerUUID, int durationSeconds) {
        // Vanilla items are keyed by their namespaced key, such as minecraft:stone, which is the
        // same form the command resolves material names to.
        disableItem(material.getKey().toString(), playerUUID, durationSeconds);
    }

    public static void enableItem(String itemStr, @Nullable UUID playerUUID) {
        String target = (playerUUID == null) ? "global" : playerUUID.toString();
        ItemDisabledManager.removeEntry(itemStr, target);
    }

    public static void enableItem(Material material, @Nullable UUID playerUUID) {
        enableItem(material.getKey().toString(), playerUUID);
    }
}
