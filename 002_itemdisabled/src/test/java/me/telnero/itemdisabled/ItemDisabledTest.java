/*
 * Exercises the plugin through a StubServer host driven by text lines such as "join", "run Steve
 * ..." and "tick". It then checks the shared entry list, the items.json file and what each player
 * received. Steve joins as an operator and Alex does not, and both are given a ruby_sword. Because
 * the host and the plugin's static state live across tests, clear empties the list, saves it and
 * waits out the file reload, so one test's entries and messages do not leak into the next.
 */
package me.telnero.itemDisabled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.telnero.itemDisabled.api.ItemDisabledAPI;
import me.telnero.itemDisabled.data.ItemDisabledManager;
import stubs.bukkithost.StubServer;

import org.bukkit.Material;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// One host for all tests (the plugin keeps static state); each test starts from an empty list.
class ItemDisabledTest {

    /**
     * Deleted before start so the plugin begins without saved entries.
     */
    static final Path FILE = Path.of("plugins/ItemDisabled/items.json");
    static final String BAR = "action bar: §cYou cannot use this item because it is disabled.";
    /**
     * Followed by the Base64 of the payload, which is how the stub Player records plugin messages.
     */
    static final String SYNC = "plugin message itemdisabled:sync_items ";
    // [{"item":"nexo:ruby_sword","target":"global","expirationTime":-1}] as Minecraft writes a string
    static final String PINNED = SYNC + "Qlt7Iml0ZW0iOiJuZXhvOnJ1Ynlfc3dvcmQiLCJ0YXJnZXQiOiJnbG9iYWwiLCJleHBpcmF0aW9uVGltZSI6LTF9XQ==";
    static StubServer host;
    static Player steve, alex;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(FILE);
        host = StubServer.start("ruby_sword");
        steve = join("Steve op");
        alex = join("Alex");
        host.line("give Steve ruby_sword");
        host.line("give Alex ruby_sword");
    }

    @BeforeEach
    void clear() throws Exception {
        ItemDisabledManager.getEntries().clear();
        // Saving the emptied list rewrites the file, which the watcher then sees as a change.
        ItemDisabledManager.save();
        // Let the watcher's reload of that save pass first.
        Thread.sleep(400);
        // Ticking before dropping the received lines means anything produced by the reset is
        // discarded as well.
        host.line("tick");
        host.server.getOnlinePlayers().forEach(p -> p.received.clear());
    }

    static Player join(String line) {
        host.line("join " + line);
        // Takes the newest player, relying on joins being appended to the online list.
        return host.server.getOnlinePlayers().get(host.server.getOnlinePlayers().size() - 1);
    }

    static String entries() {
        // Entries render as "item target" pairs joined by ", ", e.g. "minecraft:stone global".
        return ItemDisabledManager.getEntries().stream().map(e -> e.getItem() + " " + e.getTarget()).collect(Collectors.joining(", "));
    }

    static String last(Player p) {
        return p.received.get(p.received.size() - 1);
    }

    @Test
    void k1Disable() {
        long now = System.currentTimeMillis();
        // ruby_sword gains the nexo: prefix and stone gains minecraft:, nexo:other and mystery are
        // kept as typed, and a command without a player gets target global.
        host.line("run Steve itemdisabled disable ruby_sword 10 Alex");
        host.line("run Steve itemdisabled disable stone");
        host.line("run Steve itemdisabled disable nexo:other");
        host.line("run Steve itemdisabled disable mystery");
        assertEquals("nexo:ruby_sword " + alex.getUniqueId() + ", minecraft:stone global, nexo:other global, mystery global", entries());
        long exp = ItemDisabledManager.getEntries().get(0).getExpirationTime();
        // Ten seconds from the command with a second of slack: exp must lie in [now + 10000, now +
        // 11000).
        assertTrue(exp >= now + 10_000 && exp < now + 11_000);
        // The success line arrives with a hex colour prefix produced by the message colouring.
        assertEquals("chat: §x§E§F§4§5§6§5Item disabled successfully.", last(steve));
    }

    @Test
    void k2EnableRemovesOnlyThatTarget() {
        host.line("run Steve itemdisabled disable stone");
        host.line("run Steve itemdisabled disable stone 60 Alex");
        host.line("run Steve itemdisabled enable minecraft:stone Alex");
        // Only Alex's stone entry is removed; the global one for the same item stays.
        assertEquals("minecraft:stone global", entries());
        assertEquals("chat: §x§2§C§B§6§7§DItem enabled successfully.", last(steve));
    }

    @Test
    void k3TabCompletion() {
        CommandMap map = host.server.getCommandMap();
        // A trailing space completes an empty word, so every sub-command is offered; "ru" matches
        // the Nexo item, "minecraft:diamond_s" a namespaced material, and "A" after the duration
        // an online player.
        assertEquals(List.of("disable", "enable"), map.tabComplete(steve, "itemdisabled "));
        assertEquals(List.of("ruby_sword"), map.tabComplete(steve, "itemdisabled disable ru"));
        assertEquals(List.of("minecraft:diamond_sword"), map.tabComplete(steve, "itemdisabled disable minecraft:diamond_s"));
        assertEquals(List.of("Alex"), map.tabComplete(steve, "itemdisabled disable stone 5 A"));
    }

    @Test
    void k4BlocksTheHeldItemOnlyForItsTarget() {
        host.line("run Steve itemdisabled disable ruby_sword 10 Steve");
        // Left-clicking air is left out because the listener ignores it.
        for (String action : List.of("right_click_air", "right_click_block", "left_click_block", "attack", "interact")) {
            assertTrue(host.use(steve, action).isCancelled(), action);
            assertEquals(BAR, last(steve));
            assertFalse(host.use(alex, action).isCancelled(), action);
        }
    }

    @Test
    void k5PurgesExpiredAndTakesOffArmour() throws Exception {
        // A 0-second entry is already past due after the 5 ms sleep, so the 100 ticks purge it
        // while the permanent helmet entry stays.
        host.line("run Steve itemdisabled disable stone 0");
        host.line("run Steve itemdisabled disable diamond_helmet");
        Player notch = join("Notch");
        host.line("wear Notch diamond_helmet");
        Player jeb = join("Jeb");
        // Thirty-six stones fill Jeb's inventory, so his removed helmet has nowhere to go and is
        // dropped in the world, while Notch's lands in his main hand.
        for (int i = 0; i < 36; i++) jeb.getInventory().addItem(new ItemStack(Material.STONE));
        host.line("wear Jeb diamond_helmet");
        Thread.sleep(5);
        host.line("tick 100");
        assertEquals("minecraft:diamond_helmet global", entries());
        assertTrue(Arrays.stream(notch.getInventory().getArmorContents()).allMatch(s -> s == null));
        assertEquals(Material.DIAMOND_HELMET, notch.getInventory().getItemInMainHand().getType());
        assertEquals(BAR, last(notch));
        assertEquals(Material.DIAMOND_HELMET, jeb.getWorld().drops.get(0).getType());
    }

    @Test
    void k6PersistsAndReloadsAHandEditButNotMalformedJson() throws Exception {
        host.line("run Steve itemdisabled disable stone");
        assertTrue(Files.readString(FILE).contains("\"minecraft:stone\""));
        // A hand edit of the file; the loop polls up to 50 times, 100 ms apart, until Alex has
        // received the resulting sync.
        Files.writeString(FILE, "[{\"item\":\"nexo:ruby_sword\",\"target\":\"global\",\"expirationTime\":-1}]");
        for (int i = 0; i < 50 && !alex.received.contains(PINNED); i++) {
            Thread.sleep(100);
            host.line("tick");
        }
        assertEquals("nexo:ruby_sword global", entries());
        assertEquals(PINNED, last(alex));
        // Truncated JSON: after a second the entries must be unchanged, so a failed parse keeps
        // the last good list.
        Files.writeString(FILE, "[{\"item\":");
        Thread.sleep(1000);
        assertEquals("nexo:ruby_sword global", entries());
    }

    @Test
    void k7SendsTheListAfterJoinAndEveryChange() {
        Player d = join("Dinnerbone");
        // Nothing arrives in the first 19 ticks after joining and the 20th delivers the list.
        host.line("tick 19");
        assertEquals(List.of(), d.received);
        host.line("tick");
        assertEquals(List.of(SYNC + "Altd"), d.received); // "[]"
        // The bytes the mod's test decodes (issue 4).
        host.line("run console itemdisabled disable ruby_sword");
        // A change made from the console is also pushed to every online player.
        host.server.getOnlinePlayers().forEach(p -> assertEquals(PINNED, last(p)));
    }

    @Test
    void k8KnowsNexoItemsByTheirNexoId() {
        host.line("run Steve itemdisabled disable nexo:ruby_sword");
        // StubServer.item builds a stack the Nexo lookup recognises, so the nexo: entry matches it
        // while a plain paper stack does not.
        assertTrue(ItemDisabledAPI.isDisabled(StubServer.item("ruby_sword"), alex));
        assertFalse(ItemDisabledAPI.isDisabled(new ItemStack(Material.PAPER), alex));
    }

    @Test
    void k9BothApisShareOneStore() {
        ItemStack stone = new ItemStack(Material.STONE);
        // The spigot-package API and this one are distinct classes; a change made through either
        // is seen by the other.
        me.telnero.itemdisabled.spigot.api.ItemDisabledAPI.disableItem(Material.STONE, alex.getUniqueId(), -1);
        assertTrue(ItemDisabledAPI.isDisabled(stone, alex));
        assertFalse(ItemDisabledAPI.isDisabled(stone, steve));
        ItemDisabledAPI.enableItem(Material.STONE, alex.getUniqueId());
        assertFalse(me.telnero.itemdisabled.spigot.api.ItemDisabledAPI.isDisabled(stone, alex));
    }

    @Test
    void commandErrorsAnswerTheSender() {
        // Each failure answers with a chat line, and none of these three commands adds an entry.
        host.line("run Alex itemdisabled disable stone");
        assertEquals("chat: §cYou do not have permission to use this command.", last(alex));
        host.line("run Steve itemdisabled disable stone 5 Bob");
        assertEquals("chat: §cUnknown player: Bob", last(steve));
        host.line("run Steve itemdisabled disable stone soon");
        assertEquals("chat: §cInvalid integer for durationSeconds: soon", last(steve));
        assertEquals("", entries());
    }
}
