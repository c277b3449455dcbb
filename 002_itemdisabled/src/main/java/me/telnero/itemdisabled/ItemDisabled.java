/*
 * Starts the plugin: it loads the disabled-item list, starts the file watcher, registers the
 * network channels, listeners and command, and runs a repeating armor check. The reload listener
 * set here sends a sync to every online player whenever the manager reloads or changes its
 * entries. The timer starts after 100 ticks and then runs every 100 ticks. Each run first drops
 * expired entries, then takes any disabled armor piece off each online player and puts it back in
 * the inventory, dropping whatever does not fit. The instance field is set before the manager
 * loads, because the manager reads the data folder through it.
 */
package me.telnero.itemDisabled;

import java.util.HashMap;

import me.telnero.itemDisabled.api.ItemDisabledAPI;
import me.telnero.itemdisabled.spigot.commands.ItemdisabledCommand;
import me.telnero.itemDisabled.data.ItemDisabledManager;
import me.telnero.itemDisabled.listeners.ItemDisabledListener;
import me.telnero.itemDisabled.listeners.PlayerJoinListener;
import me.telnero.itemDisabled.network.SpigotNetworkHandler;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public final class ItemDisabled extends JavaPlugin {

    /**
     * Assigned first in onEnable, and null until then. ItemDisabledManager reaches the data folder
     * and the scheduler through it.
     */
    public static ItemDisabled instance;


    @Override
    public void onEnable() {
        instance = this;
        ItemDisabledManager.load();
        ItemDisabledManager.setupWatcher();
        // Invoked directly by the manager's add, remove and cleanup methods, and scheduled onto
        // the server thread when the file watcher reloads.
        ItemDisabledManager.setOnReloadListener(v -> {
            for (Player p : getServer().getOnlinePlayers()) {
                SpigotNetworkHandler.sendSyncItems(p);
            }
        });
        
        SpigotNetworkHandler.registerChannels();
        
        new PlayerJoinListener(); // Register join listener

        getServer().getPluginManager().registerEvents(new ItemDisabledListener(), this);

        ItemdisabledCommand.register();

        // Scheduler for armor checks
        getServer().getScheduler().runTaskTimer(this, () -> {
            // Clean expired items first so ItemDisabledAPI.isDisabled uses fresh data
            ItemDisabledManager.cleanExpired();
            
            for (Player player : getServer().getOnlinePlayers()) {
                boolean changed = false;
                PlayerInventory inv = player.getInventory();
                ItemStack[] armor = inv.getArmorContents();
                
                for (int i = 0; i < armor.length; i++) {
                    ItemStack piece = armor[i];
                    // Empty slots and air are skipped before the lookup. The check is made per
                    // player, so either a global entry or one for this player's UUID takes the
                    // piece off.
                    if (piece != null && piece.getType() != Material.AIR && ItemDisabledAPI.isDisabled(piece, player)) {
                        // Only the copied array changes here; the player's armor is untouched
                        // until setArmorContents below.
                        armor[i] = null;
                        // addItem returns the stacks that found no room, and those are dropped at
                        // the player's location so the piece is not lost.
                        HashMap<Integer, ItemStack> left = inv.addItem(piece);
                        if (!left.isEmpty()) {
                            left.values().forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
                        }
                        changed = true;
                    }
                }
                
                // Only one armor write and one action-bar message per player per pass, however
                // many pieces were taken off.
                if (changed) {
                    inv.setArmorContents(armor);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.RED + "You cannot use this item because it is disabled."));
                }
            }
        }, 100L, 100L);
    }

    @Override
    public void onDisable() {
        // Interrupts the watcher thread, which ends its blocking take and leaves the loop.
        ItemDisabledManager.stopWatcher();
    }
}
