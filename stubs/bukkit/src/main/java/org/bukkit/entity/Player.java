// Stand-in for Bukkit's Player: records and prints what the player gets (chat, action bar, plugin messages).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player extends Entity implements CommandSender {

    // What the player got, one line each, as printed after "[name] ".
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final boolean op;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op, World world) {
        this.name = name;
        this.op = op;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    // As an offline-mode server derives it from the name.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Always the same fixed point in this stub, where Bukkit gives the player's actual position.
     */
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    public void sendMessage(String message) {
        receive("chat: " + message);
    }

    // Bukkit refuses a channel the plugin did not register.
    public void sendPluginMessage(Plugin plugin, String channel, byte[] data) {
        if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(plugin, channel)) {
            throw new IllegalArgumentException("Channel not registered: " + channel);
        }
        receive("plugin message " + channel + " " + Base64.getEncoder().encodeToString(data));
    }

    public Spigot spigot() {
        return new Spigot();
    }

    private void receive(String line) {
        received.add(line);
        System.out.println("[" + name + "] " + line);
    }

    public class Spigot {
        /**
         * Flattens the components to plain text and records them here, where Spigot sends them to
         * the client with their formatting.
         */
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive((type == ChatMessageType.ACTION_BAR ? "action bar: " : "chat: ") + TextComponent.toPlainText(components));
        }
    }
}
