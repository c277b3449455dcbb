package me.telnero.itemdisabled.network;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import me.telnero.itemdisabled.client.ClientNetworkHandler;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the whole disabled list as one JSON string, decoded on the client by
 * ClientDisabledItemManager.
 */
public record SyncItemsPacket(String itemsJson) {
    public static final class_2960 CHANNEL = class_2960.method_60655("itemdisabled", "sync_items");
    public static final class_9139<class_2540, SyncItemsPacket> STREAM_CODEC = class_9139.method_56438(SyncItemsPacket::encode, SyncItemsPacket::decode);

    public static class_8710.class_9154<class_8710> type() {
        return new class_8710.class_9154<>(CHANNEL);
    }

    public static void encode(SyncItemsPacket msg, class_2540 buf) {
        // Written and read as a length-prefixed string; encode and decode must stay symmetric.
        buf.method_10814(msg.itemsJson());
    }

    public static SyncItemsPacket decode(class_2540 buf) {
        String itemsJson = buf.method_19772();
        return new SyncItemsPacket(itemsJson);
    }

    public static void handle(PacketContext<SyncItemsPacket> ctx) {
        // Ignored on the server side; only clients apply the list.
        if (Side.CLIENT.equals(ctx.side())) {
            // The nested supplier keeps the client-only handler class from loading on a dedicated
            // server.
            EnvExecutor.runInEnv(Env.CLIENT, () -> () -> {
                ClientNetworkHandler.handleSyncItems(ctx);
            });
        }
    }
}
