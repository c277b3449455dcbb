/*
 * Keeps the disabled-item entries in a config created with the path items.json under the plugin
 * folder. Each entry pairs an item string, a target (a UUID string or "global") and an expiry in
 * epoch milliseconds, where -1 means never. Every change builds a fresh copy of the list and
 * passes it to set under the field name instead of editing the field in place.
 */
package me.telnero.itemdisabled.spigot.config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.telnero.catoapi.spigot.config.CatoConfig;
import me.telnero.catoapi.spigot.config.annotation.ConfigField;
import me.telnero.catoapi.spigot.config.annotation.ConfigSync;

public class ItemsConfig extends CatoConfig {

    public static final ItemsConfig INSTANCE = new ItemsConfig();

    public record DisabledItemEntry(String item, String target, long expirationTime) {
        public boolean isExpired() {
            // Expiry is strict: an entry is still active at exactly its expirationTime.
            if (expirationTime == -1) return false;
            return System.currentTimeMillis() > expirationTime;
        }
    }

    @ConfigField
    @ConfigSync
    public List<DisabledItemEntry> disabledItems = new ArrayList<>();

    public ItemsConfig() {
        super("plugins/ItemDisabled/items.json");
    }

    public void addEntry(String itemStr, String target, long expirationTime) {
        List<DisabledItemEntry> newDisabledItems = new ArrayList<>(disabledItems);
        // Dropping any old entry for the same item and target first means that disabling again
        // replaces the expiry rather than adding a second entry.
        newDisabledItems.removeIf(e -> e.item().equals(itemStr) && e.target().equals(target));
        newDisabledItems.add(new DisabledItemEntry(itemStr, target, expirationTime));
        set("disabledItems", newDisabledItems);
    }

    public void removeEntry(String itemStr, String target) {
        List<DisabledItemEntry> newDisabledItems = new ArrayList<>(disabledItems);
        newDisabledItems.removeIf(e -> e.item().equals(itemStr) && e.target().equals(target));
        set("disabledItems", newDisabledItems);
    }

    public boolean isDisabled(String itemStr, UUID playerUUID) {
        String uuidStr = playerUUID.toString();
        boolean changed = false;
        boolean disabled = false;

        // Iterate over all entries
        for (DisabledItemEntry entry : disabledItems) {
            if (entry.item().equals(itemStr) && (entry.target().equals("global") || entry.target().equals(uuidStr))) {
                if (entry.isExpired()) {
                    // Expired matches are only noted here, and removal waits for cleanExpired
                    // after the loop, so the list being iterated is not changed. That pass then
                    // drops every expired entry, not just the matching ones.
                    changed = true;
                    continue;
                }
                disabled = true;
            }
        }

        if (changed) {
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
