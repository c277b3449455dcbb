// Stand-in for Bukkit's EntityDamageByEntityEvent: one entity attacks another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Damager only; Bukkit's constructor also takes the damaged entity.
 */
public class EntityDamageByEntityEvent extends Event implements Cancellable {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager) {
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
