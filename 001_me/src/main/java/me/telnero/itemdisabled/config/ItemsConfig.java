/*
 * Holds the list of disable entries, stored at config/ItemDisabled/items.json and annotated for
 * syncing. Each change copies the current list, edits the copy and hands it to set() instead of
 * changing the field in place. Expired entries are dropped only when a player lookup runs into one
 * or when cleanExpired is called.
 */
package me.telnero.itemdisabled.config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.telnero.catoapi.config.CatoConfig;
import me.telnero.catoapi.config.annotation.ConfigField;
import me.telnero.catoapi.config.annotation.ConfigSync;

public class ItemsConfig extends CatoConfig {
    public static final ItemsConfig INSTANCE = new ItemsConfig();

    /**
     * expirationTime is epoch milliseconds, or -1 for an entry that never expires.
     */
    public record DisabledItemEntry(String item, String target, long expirationTime) {
        // An expiration time of -1 means the entry never expires
        public boolean isExpired() {
            if (expirationTime == -1) return false;
            // The comparison is strict, so an entry still counts as active at exactly its
            // expiration millisecond.
            return System.currentTimeMillis() > expirationTime;
        }
    }

    @ConfigField
    @ConfigSync
    public List<DisabledItemEntry> disabledItems = new ArrayList<>();

    public ItemsConfig() {
        super("config/ItemDisabled/items.json");
    }

    public void addEntry(String itemStr, String target, long expirationTime) {
        List<DisabledItemEntry> newDisabledItems = new ArrayList<>(disabledItems);
        // Replaces any earlier entry for the same item and target, so disabling again updates the
        // expiry instead of adding a duplicate.
        newDisabledItems.removeIf(e -> e.item().equals(itemStr) && e.target().equals(target));
        newDisabledItems.add(new DisabledItemEntry(itemStr, target, expirationTime));
        set("disabledItems", newDisabledItems);
    }

    public void removeEntry(String itemStr, String target) {
        List<DisabledItemEntry> newDisabledItems = new ArrayList<>(disabledItems);
        newDisabledItems.removeIf(e -> e.item().equals(itemStr) && e.target().equals(target));
        set("disabledItems", newDisabledItems);
    }

    /**
     * Global entries and this player's entries both count. One matching unexpired entry disables
     * the item. For example, an expired global entry plus an active entry for this player returns
     * true, and the expired entry is then removed.
     */
    public boolean isDisabled(String itemStr, UUID playerUUID) {
        String uuidStr = playerUUID.toString();
        
        boolean changed = false;
        boolean disabled = false;

        for (DisabledItemEntry entry : disabledItems) {
            if (entry.item().equals(itemStr) && (entry.target().equals("global") || entry.target().equals(uuidStr))) {
                if (entry.isExpired()) {
                    changed = true;
                } else {
                    disabled = true;
                }
            }
        }
        
        if (changed) {
            // Cleanup runs after the loop so the list is not replaced while it is being read. It
            // removes expired entries for every item and target, not just the one looked up.
            cleanExpired();
        }
        
        return disabled;
    }

    public void cleanExpired() {
        List<DisabledItemEntry> newDisabledItems = new ArrayList<>(disabledItems);
        newDisabledItems.removeIf(DisabledItemEntry::isExpired);
        set("disabledItems", newDisabledItems);
    }
}
