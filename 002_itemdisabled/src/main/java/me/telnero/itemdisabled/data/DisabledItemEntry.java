package me.telnero.itemDisabled.data;

/**
 * One disable rule: an item id, a target that is "global" or a player UUID string, and an expiry
 * in epoch milliseconds, where -1 means never. Gson fills the fields when entries are loaded from
 * the file.
 */
public class DisabledItemEntry {
    private String item;
    private String target;
    private long expirationTime;

    public DisabledItemEntry(String item, String target, long expirationTime) {
        this.item = item;
        this.target = target;
        this.expirationTime = expirationTime;
    }

    public String getItem() {
        return item;
    }

    public String getTarget() {
        return target;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public boolean isExpired() {
        if (expirationTime == -1) return false;
        // The comparison is strict, so an entry whose expiry equals the current millisecond still
        // counts as active.
        return System.currentTimeMillis() > expirationTime;
    }
}
