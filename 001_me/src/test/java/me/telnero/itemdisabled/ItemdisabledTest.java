/*
 * Drives the item-disabling mod through the library's entry points: commands go through
 * CatoCommands.execute, item uses and ticks through the event invokers, and syncing through
 * Network.receive. A shared server, the console log and two players named Steve and Alex are built
 * once. Each test then empties the disabled list through the config's set, so it starts with no
 * entries. Several tests read or rewrite the config file, so they need a writable working
 * directory. The assertions pin the command messages, the stored entries, the packets each player
 * receives, and how armour, expiry and tooltips behave.
 */
package me.telnero.itemdisabled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import commonnetwork.api.Network;
import commonnetwork.networking.data.Side;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.telnero.catoapi.command.CatoCommands;
import me.telnero.catoapi.event.EventResult;
import me.telnero.catoapi.event.types.client.ClientTooltipEvent;
import me.telnero.catoapi.event.types.common.InteractionEvent;
import me.telnero.catoapi.event.types.common.PlayerEvent;
import me.telnero.catoapi.event.types.common.TickEvent;
import me.telnero.catoapi.updater.CatoClientUpdater;
import me.telnero.catoapi.utils.CatoMessageUtils;
import me.telnero.itemdisabled.api.ItemDisabledAPI;
import me.telnero.itemdisabled.config.ItemsConfig;
import me.telnero.itemdisabled.config.ItemsConfig.DisabledItemEntry;
import me.telnero.itemdisabled.fabric.ItemdisabledFabric;
import me.telnero.itemdisabled.network.SyncItemsPacket;
import me.telnero.itemdisabled.util.ItemUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemdisabledTest {
    /**
     * One server for all tests, so players who join in one test stay online in later ones.
     */
    private static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * Collects every message sent to the level 4 source that run uses; tests read its last entry.
     */
    private static final List<Component> CONSOLE = new ArrayList<>();
    private static ServerPlayer steve;
    private static ServerPlayer alex;

    @BeforeAll
    static void start() {
        // The client's local player is set before the mod initialises and has the same name as the
        // server player Steve.
        Minecraft.getInstance().player = new LocalPlayer("Steve");
        new ItemdisabledFabric().onInitialize();
        steve = join("Steve");
        alex = join("Alex");
    }

    @BeforeEach
    void clear() {
        // set saves and syncs the change, and when the list is already empty, the equality check
        // makes this do nothing.
        ItemsConfig.INSTANCE.set("disabledItems", new ArrayList<>());
    }

    @Test
    void disableCommandWritesAPlayerOrGlobalEntry() {
        // Five seconds aimed at Steve: the entry stores Steve's UUID and an expiry time in
        // milliseconds.
        assertEquals(1, run("itemdisabled disable minecraft:diamond_sword 5 Steve"));
        assertEquals(1, run("itemdisabled disable stone"));
        DisabledItemEntry timed = ItemsConfig.INSTANCE.disabledItems.get(0);
        assertEquals(steve.getUUID().toString(), timed.target());
        long left = timed.expirationTime() - System.currentTimeMillis();
        // The window allows for the time between the command and this check, e.g. 4990 ms left
        // after 10 ms.
        assertTrue(left > 4000 && left <= 5000);
        // A bare id gains the minecraft namespace, no player means global, and no duration gives
        // -1.
        assertEquals(new DisabledItemEntry("minecraft:stone", "global", -1), ItemsConfig.INSTANCE.disabledItems.get(1));
        Component message = CONSOLE.get(CONSOLE.size() - 1);
        assertEquals("Item disabled successfully.", message.getString());
        // The colour is on the message's first sibling, not on the root component.
        assertEquals(0xEF4565, message.getSiblings().get(0).getStyle().getColor());
    }

    @Test
    void enableCommandRemovesOnlyThatTarget() {
        run("itemdisabled disable stone");
        run("itemdisabled disable stone 60 Steve");
        // Only Steve's stone entry goes; the global entry for the same item remains.
        assertEquals(1, run("itemdisabled enable stone Steve"));
        assertEquals(List.of(new DisabledItemEntry("minecraft:stone", "global", -1)), ItemsConfig.INSTANCE.disabledItems);
        assertEquals("Item enabled successfully.", CONSOLE.get(CONSOLE.size() - 1).getString());
    }

    @Test
    void commandErrorsChangeNothing() {
        List<Component> out = new ArrayList<>();
        // Level 0 is below the command's level, so even a valid line is refused.
        assertEquals(0, CatoCommands.execute(new CommandSourceStack(out::add, 0, SERVER), "itemdisabled disable stone"));
        for (String line : List.of("itemdisabled disable stonex", "itemdisabled disable stone abc", "itemdisabled disable",
                "itemdisabled disable stone 5 Nobody", "itemdisabled")) {
            assertEquals(0, CatoCommands.execute(new CommandSourceStack(out::add, 4, SERVER), line));
        }
        // One message per line in order, each from the first check that fails for that line.
        assertEquals(List.of("You do not have permission to use this command.", "Unknown item 'stonex'", "Invalid integer 'abc'",
                "Missing argument <item>. Usage: /itemdisabled disable <item> [durationSeconds] [target]",
                "No player was found", "Usage: /itemdisabled <disable|enable>"), out.stream().map(Component::getString).toList());
        // None of the failing lines added an entry.
        assertTrue(ItemsConfig.INSTANCE.disabledItems.isEmpty());
    }

    @Test
    void heldDisabledItemIsBlockedForItsTargetOnly() {
        run("itemdisabled disable diamond_sword 60 Steve");
        for (ServerPlayer player : List.of(steve, alex)) {
            // Cleared so that the count below covers only these five uses.
            player.connection.sent.clear();
            for (EventResult result : useSword(player)) {
                assertEquals(player == steve, result.isInterrupted());
            }
            // Steve gets one packet for each blocked use, and Alex gets none.
            assertEquals(player == steve ? 5 : 0, player.connection.sent.size());
        }
        ClientboundSetActionBarTextPacket packet = (ClientboundSetActionBarTextPacket) steve.connection.sent.get(0);
        assertEquals("itemdisabled.actionbar.disabled", packet.text().getString());
        // On the client the check runs for the local player, and the message shows in the HUD
        // overlay.
        assertTrue(useSword(Minecraft.getInstance().player).get(0).isInterrupted());
        assertEquals("itemdisabled.actionbar.disabled", Minecraft.getInstance().gui.hud.overlayMessage.getString());
    }

    @Test
    void wornDisabledArmourIsTakenOffIntoTheInventoryOrDropped() {
        run("itemdisabled disable diamond_helmet");
        ServerPlayer wearer = join("Wearer");
        ServerPlayer full = join("Full");
        // Thirty-six stones fill the main inventory, so the helmet has nowhere to go and must be
        // dropped.
        for (int i = 0; i < 36; i++) {
            full.getInventory().add(new ItemStack(Items.STONE));
        }
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        wearer.setItemSlot(EquipmentSlot.HEAD, helmet);
        full.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        wearer.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
        // One tick is enough for the armour check to run.
        tick();
        assertTrue(wearer.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        // The same stack object lands in the first inventory slot.
        assertEquals(helmet, wearer.getInventory().getItem(0));
        // Only the disabled item comes off; the chestplate stays on.
        assertFalse(wearer.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertTrue(full.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertEquals(1, full.dropped.size());
    }

    @Test
    void timedEntriesExpireOnLookupAndEveryHundredTicks() throws InterruptedException {
        // A duration of 0, followed by the sleep, leaves an entry that has already expired.
        ItemDisabledAPI.disableItem("minecraft:paper", steve.getUUID(), 0);
        Thread.sleep(5);
        // The lookup both answers false and removes the expired entry.
        assertFalse(ItemDisabledAPI.isDisabled(new ItemStack(Items.PAPER), steve));
        assertTrue(ItemsConfig.INSTANCE.disabledItems.isEmpty());
        ItemDisabledAPI.disableItem("minecraft:paper", null, 0);
        ItemDisabledAPI.disableItem("minecraft:stone", null, -1);
        Thread.sleep(5);
        // A hundred ticks reach the periodic sweep, which drops the expired global paper and keeps
        // stone, whose -1 never expires.
        for (int i = 0; i < 100; i++) {
            tick();
        }
        assertEquals(List.of(new DisabledItemEntry("minecraft:stone", "global", -1)), ItemsConfig.INSTANCE.disabledItems);
    }

    @Test
    void entriesPersistInTheConfigFile() throws Exception {
        run("itemdisabled disable stone");
        Path file = Path.of("config/ItemDisabled/items.json");
        assertTrue(Files.readString(file).contains("\"minecraft:stone\""));
        // Rewriting the file by hand and calling init again replaces the list with the file's
        // content.
        Files.writeString(file, "{\"disabledItems\":[{\"item\":\"minecraft:paper\",\"target\":\"global\",\"expirationTime\":-1}]}");
        ItemsConfig.INSTANCE.init();
        assertEquals(List.of(new DisabledItemEntry("minecraft:paper", "global", -1)), ItemsConfig.INSTANCE.disabledItems);
    }

    @Test
    void tooltipMarksDisabledItemsInRed() {
        run("itemdisabled disable stone");
        List<Component> lines = new ArrayList<>();
        // Paper is not disabled and adds no line, so the single line comes from stone.
        ClientTooltipEvent.ITEM.invoker().append(new ItemStack(Items.PAPER), lines);
        ClientTooltipEvent.ITEM.invoker().append(new ItemStack(Items.STONE), lines);
        assertEquals(1, lines.size());
        assertEquals("itemdisabled.tooltip.disabled", lines.get(0).getString());
        assertEquals(CatoMessageUtils.RED, lines.get(0).getStyle().getColor());
    }

    @Test
    void updaterFindsTheNewerModrinthVersion() throws Exception {
        // Each call starts its own check, and get waits for the background lookup.
        assertEquals("1.1.0", CatoClientUpdater.registerModrinth(Itemdisabled.MOD_ID, Itemdisabled.MOD_NAME, false).get());
        // With pre-releases allowed, the first listed version is returned even though it is not a
        // release.
        assertEquals("1.2.0-beta.1", CatoClientUpdater.registerModrinth(Itemdisabled.MOD_ID, Itemdisabled.MOD_NAME, true).get());
    }

    @Test
    void apiDisablesAndEnablesByItemOrId() {
        ItemDisabledAPI.disableItem(Items.STONE, null, -1);
        ItemDisabledAPI.disableItem(Items.PAPER, alex.getUUID(), -1);
        // A global entry applies even when there is no player.
        assertTrue(ItemDisabledAPI.isDisabled(new ItemStack(Items.STONE), null));
        // A player entry applies only to its player, so neither a null player nor Steve is
        // blocked.
        assertFalse(ItemDisabledAPI.isDisabled(new ItemStack(Items.PAPER), null));
        assertTrue(ItemDisabledAPI.isDisabled(new ItemStack(Items.PAPER), alex));
        assertFalse(ItemDisabledAPI.isDisabled(new ItemStack(Items.PAPER), steve));
        // Removal works by id string or by Item, as long as the target matches.
        ItemDisabledAPI.enableItem("minecraft:stone", null);
        ItemDisabledAPI.enableItem(Items.PAPER, alex.getUUID());
        assertTrue(ItemsConfig.INSTANCE.disabledItems.isEmpty());
    }

    @Test
    void itemIdsPreferTheNexoIdInCustomData() {
        assertEquals("minecraft:paper", ItemUtils.getItemIdentifier(new ItemStack(Items.PAPER)));
        // The id comes from the custom data value, read under PublicBukkitValues with key nexo:id
        // or at the root with key nexo:item, and gets the nexo: prefix.
        assertEquals("nexo:ruby_sword", ItemUtils.getItemIdentifier(nexoStack(true, "nexo:id")));
        assertEquals("nexo:ruby_sword", ItemUtils.getItemIdentifier(nexoStack(false, "nexo:item")));
        // An empty stack gives an empty string rather than an id.
        assertEquals("", ItemUtils.getItemIdentifier(ItemStack.EMPTY));
    }

    @Test
    void clientLearnsTheListThePluginSends() {
        // The bytes the plugin's SpigotNetworkHandler sends for one global entry (pinned in its test).
        byte[] fromPlugin = Base64.getDecoder().decode("Qlt7Iml0ZW0iOiJuZXhvOnJ1Ynlfc3dvcmQiLCJ0YXJnZXQiOiJnbG9iYWwiLCJleHBpcmF0aW9uVGltZSI6LTF9XQ==");
        // On the client side the received list replaces what the client holds, so the stack is
        // blocked for the local player.
        Network.receive(SyncItemsPacket.CHANNEL, fromPlugin, Side.CLIENT);
        assertTrue(ItemDisabledAPI.isDisabled(nexoStack(true, "nexo:id"), Minecraft.getInstance().player));
        // A malformed list leaves the last good list in place.
        Network.receive(SyncItemsPacket.CHANNEL, new FriendlyByteBuf().writeUtf("[{").toByteArray(), Side.CLIENT);
        assertTrue(ItemDisabledAPI.isDisabled(nexoStack(true, "nexo:id"), Minecraft.getInstance().player));
        // An empty list clears what the client holds.
        Network.receive(SyncItemsPacket.CHANNEL, new FriendlyByteBuf().writeUtf("[]").toByteArray(), Side.CLIENT);
        assertFalse(ItemDisabledAPI.isDisabled(nexoStack(true, "nexo:id"), Minecraft.getInstance().player));
    }

    @Test
    void syncedConfigReachesJoiningPlayersAndClientWithoutSaving() throws Exception {
        ServerPlayer bob = join("Bob");
        // Joining sends the synced config at once, before any command, so this packet carries the
        // empty list.
        ClientboundCustomPayloadPacket onJoin = (ClientboundCustomPayloadPacket) bob.connection.sent.get(0);
        run("itemdisabled disable stone");
        // The command's set sends a second packet to every online player, Bob included.
        ClientboundCustomPayloadPacket onChange = (ClientboundCustomPayloadPacket) bob.connection.sent.get(1);
        String saved = Files.readString(Path.of("config/ItemDisabled/items.json"));
        // Replayed in order on the client side: the join packet applies the empty list, and the
        // later packet must win.
        Network.receive(onJoin.channel(), onJoin.data(), Side.CLIENT);
        assertTrue(ItemsConfig.INSTANCE.disabledItems.isEmpty());
        Network.receive(onChange.channel(), onChange.data(), Side.CLIENT);
        assertEquals(List.of(new DisabledItemEntry("minecraft:stone", "global", -1)), ItemsConfig.INSTANCE.disabledItems);
        // The client's apply does not save, so the file still holds what the server wrote.
        assertEquals(saved, Files.readString(Path.of("config/ItemDisabled/items.json")));
    }

    /**
     * Fires PLAYER_JOIN after placing the player, which also sends each registered config's synced
     * fields to that player.
     */
    private static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(SERVER, name);
        SERVER.getPlayerList().placeNewPlayer(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    private static int run(String command) {
        // Level 4 passes the itemdisabled command's permission check, and replies go to CONSOLE.
        return CatoCommands.execute(new CommandSourceStack(CONSOLE::add, 4, SERVER), command);
    }

    private static void tick() {
        // Runs the SERVER_PRE listeners first and then the server's own tick.
        TickEvent.SERVER_PRE.invoker().tick(SERVER);
        SERVER.tickServer();
    }

    /** The five uses with a diamond sword in the main hand. */
    private static List<EventResult> useSword(Player player) {
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        var hand = net.minecraft.world.InteractionHand.MAIN_HAND;
        // This order decides which packet comes first: the item right-click is first, so its
        // action bar is the packet the blocking test reads.
        return List.of(InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, hand),
                InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, hand, BlockPos.ZERO, Direction.UP),
                InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(player, hand, BlockPos.ZERO, Direction.UP),
                PlayerEvent.ATTACK_ENTITY.invoker().attack(player, player.level(), alex, hand, null),
                InteractionEvent.INTERACT_ENTITY.invoker().interact(player, alex, hand));
    }

    /** A paper stack that Nexo marked as ruby_sword, under PublicBukkitValues or at the root. */
    private static ItemStack nexoStack(boolean inBukkitValues, String key) {
        CompoundTag values = new CompoundTag();
        values.putString(key, "ruby_sword");
        // Without PublicBukkitValues, the key sits at the root of the custom data.
        CompoundTag tag = values;
        if (inBukkitValues) {
            tag = new CompoundTag();
            tag.put("PublicBukkitValues", values);
        }
        ItemStack stack = new ItemStack(Items.PAPER);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }
}
