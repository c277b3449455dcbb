/*
 * Answers whether an item stack is disabled, and adds or removes disable entries in the shared
 * ItemsConfig singleton. A lookup first checks the client-side list and then the config entries.
 * Edits key each entry by an item string and a target, which is a player UUID string or "global".
 * The Item overloads turn the registry key into a string and pass it to the String versions.
 */
package me.telnero.itemdisabled.api;

import java.util.UUID;

import me.telnero.catoapi.utils.CatoResourceLocation;
import me.telnero.itemdisabled.client.ClientDisabledItemManager;
import me.telnero.itemdisabled.config.ItemsConfig;
import me.telnero.itemdisabled.util.ItemUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemDisabledAPI {

    public static boolean isDisabled(ItemStack stack, @Nullable Player player) {
        // A null or empty stack never counts as disabled, so callers need no checks of their own.
        if (stack == null || stack.isEmpty()) return false;
        String itemStr = ItemUtils.getItemIdentifier(stack);
        // The list a server sent to this client applies as well.
        if (ClientDisabledItemManager.isDisabled(itemStr)) return true;
        UUID uuid = player != null ? player.getUUID() : null;
        
        // Without a player only global entries apply
        if (uuid == null) {
            // Unlike ItemsConfig.isDisabled, this path skips expired entries but never triggers
            // their cleanup.
            return ItemsConfig.INSTANCE.disabledItems.stream()
                    .anyMatch(e -> e.item().equals(itemStr) && e.target().equals("global") && !e.isExpired());
        }
        
        return ItemsConfig.INSTANCE.isDisabled(itemStr, uuid);
    }

    public static void disableItem(String itemStr, @Nullable UUID playerUUID, int durationSeconds) {
        String target = playerUUID != null ? playerUUID.toString() : "global";
        // -1 makes the entry permanent. Otherwise, for example, 60 seconds requested at time T
        // gives T + 60000 ms. The 1000L widens the product to long before it can overflow int.
        long exp = durationSeconds == -1 ? -1 : System.currentTimeMillis() + (durationSeconds * 1000L);
        ItemsConfig.INSTANCE.addEntry(itemStr, target, exp);
    }

    public static void disableItem(Item item, @Nullable UUID playerUUID, int durationSeconds) {
        CatoResourceLocation loc = CatoResourceLocation.of(BuiltInRegistries.ITEM.getKey(item));
        disableItem(loc.getId().toString(), playerUUID, durationSeconds);
    }

    public static void enableItem(String itemStr, @Nullable UUID playerUUID) {
        String target = playerUUID != null ? playerUUID.toString() : "global";
        // Only an entry with exactly this target is removed. Enabling an item for one player
        // leaves a global entry for it in place, so the item stays disabled.
        ItemsConfig.INSTANCE.removeEntry(itemStr, target);
    }

    public static void enableItem(Item item, @Nullable UUID playerUUID) {
        CatoResourceLocation loc = CatoResourceLocation.of(BuiltInRegistries.ITEM.getKey(item));
        enableItem(loc.getId().toString(), playerUUID);
    }
}
