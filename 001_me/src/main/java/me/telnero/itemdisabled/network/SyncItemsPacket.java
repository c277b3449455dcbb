/*
 * Network message that carries the whole disabled-item list as one JSON string on the
 * itemdisabled:sync_items channel. The codec writes and reads that string as a single UTF field,
 * and handle passes the decoded message on to the client manager.
 */
package me.telnero.itemdisabled.network;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import me.telnero.itemdisabled.client.ClientNetworkHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

public record SyncItemsPacket(String itemsJson) {
    public static final ResourceLocation CHANNEL = ResourceLocation.fromNamespaceAndPath("itemdisabled", "sync_items");
    public static final StreamCodec<FriendlyByteBuf, SyncItemsPacket> STREAM_CODEC = StreamCodec.ofMember(SyncItemsPacket::encode, SyncItemsPacket::decode);

    /**
     * Builds a new payload type for the channel on each call.
     */
    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void encode(SyncItemsPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.itemsJson());
    }

    public static SyncItemsPacket decode(FriendlyByteBuf buf) {
        return new SyncItemsPacket(buf.readUtf());
    }

    public static void handle(PacketContext<SyncItemsPacket> ctx) {
        // Only the client side acts on the message; the nested supplier passed to runInEnv keeps
        // the client handler from being referenced unless the code runs in a client environment.
        if (Side.CLIENT.equals(ctx.side())) {
            EnvExecutor.runInEnv(Env.CLIENT, () -> () -> {
                ClientNetworkHandler.handleSyncItems(ctx);
            });
        }
    }
}
