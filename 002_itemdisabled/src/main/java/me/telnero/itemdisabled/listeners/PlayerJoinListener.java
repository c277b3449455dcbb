/*
 * Runs the item sync for each joining player, 20 server ticks after their join event, by passing
 * them to SpigotNetworkHandler.sendSyncItems.
 */
package me.telnero.itemDisabled.listeners;

import me.telnero.itemDisabled.ItemDisabled;
import me.telnero.itemDisabled.network.SpigotNetworkHandler;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    public PlayerJoinListener() {
        // Constructing an instance registers it, so each extra instance would trigger an extra
        // sync.
        Bukkit.getPluginManager().registerEvents(this, ItemDisabled.instance);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Envia os dados após 20 ticks
        Bukkit.getScheduler().runTaskLater(ItemDisabled.instance, () -> {
            SpigotNetworkHandler.sendSyncItems(event.getPlayer());
        }, 20L);
    }

}
