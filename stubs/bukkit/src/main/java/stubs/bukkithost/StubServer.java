// Stand-in for the server host: reads plugin.yml, enables the plugin and runs console lines (see HELP).
package stubs.bukkithost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import com.nexomc.nexo.api.NexoItems;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class StubServer {

    static final String HELP = "[server] lines: join <name> [op] | run <console|name> <command> | tab <console|name> <partial command>"
            + " | use <name> right_click_air|right_click_block|left_click_block|attack|interact"
            + " | give <name> <item> | wear <name> <armour item> | inv <name> | tick [n] | quit";
    public final Server server = new Server();
    private final World world = new World();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "Console";
        }

        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("[Console] " + message);
        }
    };

    // Nexo items as "a,b"; when any are given the Nexo plugin counts as enabled.
    public static StubServer start(String nexoItems) throws Exception {
        StubServer host = new StubServer();
        Bukkit.setServer(host.server);
        if (!nexoItems.isBlank()) {
            NexoItems.ITEMS.addAll(List.of(nexoItems.split(",")));
            host.server.getPluginManager().enabled.add("Nexo");
        }
        // plugin.yml's "key: value" lines read as properties are enough for main and name.
        Properties yml = new Properties();
        yml.load(StubServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.init(yml.getProperty("name"));
        plugin.onEnable();
        // The plugin counts as enabled only after onEnable returns, so isPluginEnabled on its own
        // name is false during onEnable, whereas Bukkit marks a plugin enabled before calling
        // onEnable.
        host.server.getPluginManager().enabled.add(plugin.getName());
        System.out.println("[server] enabled " + plugin.getName() + ", Nexo items " + NexoItems.ITEMS + "\n" + HELP);
        return host;
    }

    public static void main(String[] args) throws Exception {
        StubServer host = start(args.length > 0 ? args[0] : "");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String l; (l = in.readLine()) != null && !l.trim().equals("quit"); ) {
            try {
                host.line(l);
            } catch (RuntimeException e) {
                System.out.println("[server] " + e + "\n" + HELP);
            }
        }
    }

    public void line(String line) {
        String[] w = line.split(" ", 3);
        Player p = w.length > 1 ? server.getPlayerExact(w[1]) : null;
        CommandSender sender = w.length > 1 && w[1].equals("console") ? console : p;
        String command = w.length > 2 ? w[2].replaceFirst("^/", "") : "";
        switch (w[0]) {
            case "join" -> {
                p = new Player(w[1], w.length > 2 && w[2].equals("op"), world);
                server.getOnlinePlayers().add(p);
                server.getPluginManager().callEvent(new PlayerJoinEvent(p));
                System.out.println("[server] " + p.getName() + " joined (" + p.getUniqueId() + ")");
            }
            case "run" -> {
                if (!server.getCommandMap().dispatch(sender, command)) System.out.println("[server] unknown command");
            }
            case "tab" -> System.out.println("[server] " + server.getCommandMap().tabComplete(sender, command));
            case "use" -> System.out.println("[server] " + w[2] + " by " + w[1] + ": " + (use(p, w[2]).isCancelled() ? "cancelled" : "allowed"));
            case "give" -> p.getInventory().addItem(item(w[2]));
            case "wear" -> {
                // The slot follows the name's ending: boots, leggings, chestplate, helmet.
                ItemStack[] armor = p.getInventory().getArmorContents();
                armor[List.of("boots", "leggings", "chestplate", "helmet").indexOf(w[2].replaceAll(".*_", ""))] = item(w[2]);
                p.getInventory().setArmorContents(armor);
            }
            case "inv" -> System.out.println("[server] " + p.getName() + " armour " + Arrays.toString(p.getInventory().getArmorContents())
                    + " storage " + Arrays.stream(p.getInventory().getStorageContents()).filter(Objects::nonNull).toList());
            case "tick" -> {
                // The ticks run back to back with no wait, not at Bukkit's pace of 20 a second.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.getScheduler().tick();
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    // Fires the event the action makes, with the player's main-hand item.
    public Event use(Player p, String action) {
        Event e = switch (action) {
            // Bukkit's event also carries the entity that was hit; here the player is only the
            // damager.
            case "attack" -> new EntityDamageByEntityEvent(p);
            case "interact" -> new PlayerInteractEntityEvent(p);
            default -> new PlayerInteractEvent(p, Action.valueOf(action.toUpperCase()), p.getInventory().getItemInMainHand());
        };
        server.getPluginManager().callEvent(e);
        return e;
    }

    // A Nexo item (its id stored on a paper stack, as Nexo does), else a material.
    public static ItemStack item(String name) {
        Material m = NexoItems.exists(name) ? Material.PAPER : Material.matchMaterial(name);
        if (m == null) throw new IllegalArgumentException("unknown item " + name);
        ItemStack stack = new ItemStack(m);
        if (NexoItems.exists(name)) {
            stack.getItemMeta().getPersistentDataContainer().set(NexoItems.ID, PersistentDataType.STRING, name);
        }
        return stack;
    }
}
