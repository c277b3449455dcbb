// Stand-in for the Fabric loader and the game around the mod: it reads fabric.mod.json, calls the
// entrypoints, runs a client player with its integrated server, fires the catoapi events where the
// game would, and takes console lines (listed in the README). What players get is printed.
package stubs.fabrichost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import commonnetwork.api.Network;
import commonnetwork.networking.data.Side;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.telnero.catoapi.command.CatoCommands;
import me.telnero.catoapi.event.EventResult;
import me.telnero.catoapi.event.types.client.ClientTooltipEvent;
import me.telnero.catoapi.event.types.common.InteractionEvent;
import me.telnero.catoapi.event.types.common.PlayerEvent;
import me.telnero.catoapi.event.types.common.TickEvent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.EntityHitResult;

public final class FabricHost {
    private final MinecraftServer server = new MinecraftServer();
    private final Map<String, Integer> permissionLevels = new HashMap<>();

    public static void main(String[] args) throws Exception {
        FabricHost host = new FabricHost();
        host.start(args.length > 0 ? args[0] : "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) host.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    private void start(String clientName) throws Exception {
        ClassLoader loader = FabricHost.class.getClassLoader();
        Map<String, String> lang = new HashMap<>();
        List<String> mainEntrypoints = new ArrayList<>();
        List<String> clientEntrypoints = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url).getAsJsonObject();
            String id = mod.get("id").getAsString();
            System.out.println("Loading mod " + id + " " + mod.get("version").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Both lists must be present and hold plain class-name strings here, while Fabric
            // treats each list as optional and also accepts object entries.
            entrypoints.getAsJsonArray("main").forEach(e -> mainEntrypoints.add(e.getAsString()));
            entrypoints.getAsJsonArray("client").forEach(e -> clientEntrypoints.add(e.getAsString()));
            URL langFile = loader.getResource("assets/" + id + "/lang/en_us.json");
            if (langFile != null) {
                read(langFile).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        Language.inject(new Language(lang));
        // The client player exists before any entrypoint runs, whereas in the game
        // Minecraft.player is null during mod initialization and is set only once a world is
        // joined.
        Minecraft.getInstance().player = new LocalPlayer(clientName);
        for (String entrypoint : mainEntrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String entrypoint : clientEntrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        join(clientName, 4);
    }

    private void run(String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op") ? 4 : 0);
            case "as" -> {
                ServerPlayer player = (ServerPlayer) player(words[1]);
                String command = line.substring(line.indexOf('/') + 1);
                CatoCommands.execute(new CommandSourceStack(player, permissionLevels.get(player.getScoreboardName()), server), command);
            }
            case "hold" -> player(words[1]).setItemSlot(EquipmentSlot.MAINHAND, stack(words, 2));
            case "wear" -> player(words[1]).setItemSlot(EquipmentSlot.valueOf(words[2].toUpperCase()), stack(words, 3));
            case "use" -> use(player(words[1]), words[2]);
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    TickEvent.SERVER_PRE.invoker().tick(server);
                    server.tickServer();
                    Thread.sleep(50);
                }
                System.out.println("Server tick " + server.getTickCount());
            }
            case "tooltip" -> {
                List<Component> lines = new ArrayList<>(List.of(Component.literal(words[1])));
                // The first line is the word as typed, not the item's display name as the game
                // would give it.
                ClientTooltipEvent.ITEM.invoker().append(stack(words, 1), lines);
                System.out.println("[client] tooltip: " + lines);
            }
            case "receive" -> Network.receive(ResourceLocation.parse(words[1]), Base64.getDecoder().decode(words[2]), Side.CLIENT);
            case "show" -> System.out.println(player(words[1]));
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
                CatoCommands.execute(new CommandSourceStack(m -> System.out.println("[console] " + m), 4, server), line.substring(1));
            }
        }
    }

    private void join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, name);
        permissionLevels.put(name, permissionLevel);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println(name + " joined the game");
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    private void use(Player player, String action) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Entity target = new Entity("Zombie", player.level());
        EventResult result = switch (action) {
            case "right_click_item" -> InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, hand);
            case "right_click_block" -> InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, hand, BlockPos.ZERO, Direction.UP);
            case "left_click_block" -> InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(player, hand, BlockPos.ZERO, Direction.UP);
            case "attack_entity" -> PlayerEvent.ATTACK_ENTITY.invoker().attack(player, player.level(), target, hand, new EntityHitResult(target));
            case "interact_entity" -> InteractionEvent.INTERACT_ENTITY.invoker().interact(player, target, hand);
            default -> throw new IllegalArgumentException("Unknown action: " + action);
        };
        System.out.println("[" + player.getScoreboardName() + "] " + action + " with " + player.getMainHandItem()
                + (result.isInterrupted() ? ": cancelled" : ": done"));
    }

    /** "client" is the client's own player; any other name a player on the server. */
    private Player player(String name) {
        Player player = name.equals("client") ? Minecraft.getInstance().player : server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }

    /** The item named at words[at], with a Nexo id in its custom data when one follows. */
    private static ItemStack stack(String[] words, int at) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(words[at]))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + words[at])));
        if (words.length > at + 1) {
            CompoundTag bukkitValues = new CompoundTag();
            bukkitValues.putString("nexo:id", words[at + 1]);
            CompoundTag tag = new CompoundTag();
            tag.put("PublicBukkitValues", bukkitValues);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return stack;
    }

    private static JsonElement read(URL url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
