/*
 * Plain data holder for one disabled-item rule, and also the shape Gson reads from and writes to
 * both items.json and the sync JSON.
 */
package me.telnero.itemdisabled.data;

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
        // -1 marks an entry that never expires; any other value is compared as epoch milliseconds,
        // so 0 already counts as expired.
        if (expirationTime == -1L) {
            return false;
        }
        return System.currentTimeMillis() > expirationTime;
    }
}
