// Stand-in for Bukkit's PlayerInteractEntityEvent: a right-click on an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {

    /**
     * Unlike Bukkit, no clicked entity or hand.
     */
    public PlayerInteractEntityEvent(Player player) {
        super(player);
    }
}
