/*
 * Stops players from using items that ItemDisabledAPI reports as disabled for them, on block and
 * air clicks, attacks and clicks on entities. Each handler picks the stack concerned and hands it
 * to block, which cancels the event and shows the refusal on the action bar.
 */
package me.telnero.itemDisabled.listeners;

import me.telnero.itemDisabled.api.ItemDisabledAPI;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class ItemDisabledListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Left-clicking air and stepping on plates are not uses of the item.
        if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.PHYSICAL) return;
        // With an empty hand getItem is null, and that null is passed on to isDisabled unchanged.
        block(event, event.getPlayer(), event.getItem());
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        // Only player damagers are checked, so mobs and projectiles are never stopped; the
        // main-hand stack is taken as the weapon.
        if (event.getDamager() instanceof Player player) {
            block(event, player, player.getInventory().getItemInMainHand());
        }
    }

    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        // The main hand is checked even when the event fired for the off hand.
        block(event, event.getPlayer(), event.getPlayer().getInventory().getItemInMainHand());
    }

    // Cancels the use of a disabled item and tells the player, as the armour task does.
    private void block(Cancellable event, Player player, ItemStack stack) {
        if (ItemDisabledAPI.isDisabled(stack, player)) {
            event.setCancelled(true);
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.RED + "You cannot use this item because it is disabled."));
        }
    }
}
