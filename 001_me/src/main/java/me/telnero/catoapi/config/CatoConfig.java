/*
 * Keeps a config object's public fields in step with a JSON file and with the players' clients.
 * init registers the config by its path and either loads the ConfigField fields from the file or
 * writes the defaults. set changes one field and saves it; for a ConfigSync field it also pushes
 * the synced fields to the connected players. Loading the class registers the sync packet and a
 * join listener, which remembers the server and sends each registered config's synced fields to
 * the new player. On the client, the packet handler finds the config by path and overwrites only
 * its ConfigSync fields, without writing the file.
 */
package me.telnero.catoapi.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import commonnetwork.api.Network;
import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.telnero.catoapi.config.annotation.ConfigField;
import me.telnero.catoapi.config.annotation.ConfigSync;
import me.telnero.catoapi.event.types.common.PlayerEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * A config kept as JSON at a path under the game folder. Its public {@link ConfigField} fields are
 * saved; its {@link ConfigSync} fields are sent to the players, and a client applies them without
 * saving.
 */
public abstract class CatoConfig {
    /**
     * Pretty printing affects the file only; sendTo uses JsonObject.toString, which is compact.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Configs by file path, filled by init; the join listener and the client packet handler both
     * look configs up here, so a config that never ran init is neither sent nor updated.
     */
    private static final Map<String, CatoConfig> CONFIGS = new HashMap<>();
    /** The server whose players get synced fields: known once a player has joined it. */
    private static MinecraftServer server;

    /**
     * Also the key in CONFIGS and the id carried in each sync packet; a relative path resolves
     * against the working directory.
     */
    private final String path;

    static {
        // Runs once, when the class is first initialised, so the packet and the join listener
        // exist before any config object is built.
        Network.registerPacket(SyncPacket.TYPE, SyncPacket.class, SyncPacket.STREAM_CODEC, SyncPacket::handle);
        PlayerEvent.PLAYER_JOIN.register(player -> {
            server = player.getServer();
            CONFIGS.values().forEach(config -> config.sendTo(player));
        });
    }

    protected CatoConfig(String path) {
        this.path = path;
    }

    /**
     * Loads the file, or writes it with the defaults when there is none.
     */
    public void init() {
        // Registered before reading, so the config takes part in syncing even when reading fails.
        CONFIGS.put(path, this);
        try {
            if (Files.exists(Path.of(path))) {
                // Only ConfigField fields whose names appear in the file are replaced; a field
                // missing from the file keeps its default, and unknown keys are ignored.
                apply(JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject(), ConfigField.class);
            } else {
                save();
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            // A missing, unreadable or malformed file leaves the fields as they were; a top level
            // that is not an object makes getAsJsonObject throw the IllegalStateException caught
            // here.
            System.err.println("Could not read " + path + ": " + e);
        }
    }

    /**
     * Replaces a field's value; a change is saved and, for a synced field, sent to every player.
     */
    public void set(String fieldName, Object value) {
        try {
            // getField finds public fields only, inherited ones included; nothing checks for
            // ConfigField, so an unmarked public field changes in memory but save leaves it out of
            // the file.
            Field field = getClass().getField(fieldName);
            // An equal value returns before saving or syncing; setting an empty list when the list
            // is already empty writes nothing.
            if (Objects.equals(field.get(this), value)) return;
            field.set(this, value);
            save();
            // Until a player has joined, server is null and the change is only saved; players who
            // join later still get it through the join listener.
            if (field.isAnnotationPresent(ConfigSync.class) && server != null) {
                server.getPlayerList().getPlayers().forEach(this::sendTo);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No config field " + fieldName, e);
        }
    }

    private void save() {
        try {
            Path file = Path.of(path);
            // Creates the folders first, so the first save into a new directory succeeds.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(toJson(ConfigField.class)));
        } catch (IOException e) {
            System.err.println("Could not write " + path + ": " + e);
        }
    }

    private void sendTo(ServerPlayer player) {
        JsonObject synced = toJson(ConfigSync.class);
        // Each ConfigSync field adds a key even when its value is null, so only a config with no
        // ConfigSync field sends no packet.
        if (!synced.isEmpty()) {
            Network.sendToClient(new SyncPacket(path, synced.toString()), player);
        }
    }

    private JsonObject toJson(Class<? extends Annotation> marker) {
        JsonObject json = new JsonObject();
        try {
            for (Field field : getClass().getFields()) {
                if (field.isAnnotationPresent(marker)) {
                    // Passing the generic type lets Gson write a list with its declared element
                    // type instead of as a raw list.
                    json.add(field.getName(), GSON.toJsonTree(field.get(this), field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private void apply(JsonObject json, Class<? extends Annotation> marker) {
        try {
            for (Field field : getClass().getFields()) {
                if (field.isAnnotationPresent(marker) && json.has(field.getName())) {
                    // With the generic type, Gson rebuilds list elements as their declared type
                    // rather than as maps; the field gets a new object instead of having its old
                    // one changed.
                    field.set(this, GSON.fromJson(json.get(field.getName()), field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The synced fields of the config at a path, as JSON.
     */
    private record SyncPacket(String path, String json) {
        static final CustomPacketPayload.Type<CustomPacketPayload> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("catoapi", "config_sync"));
        static final StreamCodec<FriendlyByteBuf, SyncPacket> STREAM_CODEC = StreamCodec.ofMember(
                (packet, buf) -> buf.writeUtf(packet.path()).writeUtf(packet.json()),
                buf -> new SyncPacket(buf.readUtf(), buf.readUtf()));

        static void handle(PacketContext<SyncPacket> ctx) {
            CatoConfig config = CONFIGS.get(ctx.message().path());
            // Packets seen on the server side, or for a path this side never initialised, are
            // ignored; apply never calls save, so the client's file stays as it was.
            if (Side.CLIENT.equals(ctx.side()) && config != null) {
                config.apply(JsonParser.parseString(ctx.message().json()).getAsJsonObject(), ConfigSync.class);
            }
        }
    }
}
