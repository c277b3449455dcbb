// Stand-in for Bukkit's JavaPlugin: the plugin's main class, named from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;

    // Called by the host before onEnable, as Bukkit's plugin loader does.
    public final void init(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    // plugins/<name> under the working directory.
    public File getDataFolder() {
        return new File("plugins", name);
    }

    /**
     * Abstract here; Bukkit gives empty defaults.
     */
    public abstract void onEnable();

    public abstract void onDisable();
}
