// Stand-in for Bukkit's Event; holds the cancelled flag that Cancellable events expose.
package org.bukkit.event;

/**
 * Unlike Bukkit, every event here carries a cancelled flag.
 */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
