/*
 * Decides whether an item stack counts as disabled, and adds or removes disable entries keyed by
 * an item string and a target. The target is a player UUID string or "global". Stacks become item
 * strings through NexoHelper, and the Material overloads use the namespaced key, so both meet on
 * strings such as "minecraft:stone".
 */
package me.telnero.itemdisabled.spigot.api;

import java.util.UUID;

import javax.annotation.Nullable;

import me.telnero.itemDisabled.data.ItemDisabledManager;
import me.telnero.itemdisabled.spigot.util.NexoHelper;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemDisabledAPI {

    public static boolean isDisabled(ItemStack stack, @Nullable Player player) {
        // Empty hands and air are never disabled, whatever entries exist.
        if (stack == null || stack.getType() == Material.AIR) return false;

        String itemStr = NexoHelper.getItemId(stack);
        UUID uuid = player != null ? player.getUniqueId() : null;

        if (uuid == null) {
            // Check only global entries
            return ItemDisabledManager.getEntries().stream()
                    .anyMatch(e -> e.getItem().equals(itemStr) && e.getTarget().equals("global") && !e.isExpired());
        }

        return ItemDisabledManager.isDisabled(itemStr, uuid);
    }

    public static void disableItem(String itemStr, @Nullable UUID playerUUID, int durationSeconds) {
        String target = playerUUID != null ? playerUUID.toString() : "global";
        // -1 stays as the permanent marker. Other values become an absolute time in milliseconds,
        // multiplied as a long so large durations can't overflow int; for example, 60 gives now +
        // 60000.
        long exp = durationSeconds == -1 ? -1 : System.currentTimeMillis() + (durationSeconds * 1000L);
        ItemDisabledManager.addEntry(itemStr, target, exp);
    }

    public static void disableItem(Material material, @Nullable UUID playerUUID, int durationSeconds) {
        disableItem(material.getKey().toString(), playerUUID, durationSeconds);
    }

    public static void enableItem(String itemStr, @Nullable UUID playerUUID) {
        String target = playerUUID != null ? playerUUID.toString() : "global";
        ItemDisabledManager.removeEntry(itemStr, target);
    }

    public static void enableItem(Material material, @Nullable UUID playerUUID) {
        enableItem(material.getKey().toString(), playerUUID);
    }
}
