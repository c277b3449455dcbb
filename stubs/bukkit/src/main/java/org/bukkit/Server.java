// Stand-in for Bukkit's Server: the online players and the server's services.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final CommandMap commandMap = new CommandMap();

    // The host adds joining players here.
    public List<Player> getOnlinePlayers() {
        return players;
    }

    /**
     * Matches the name case-sensitively in this stub, unlike Bukkit, whose exact lookup ignores
     * case.
     */
    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }
}
