// Stand-in for Common Network: registers packets by channel, encodes those sent to a client, and hands
// received payloads to their handler.
package commonnetwork.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Network {
    private record Registration<T>(ResourceLocation channel, StreamCodec<FriendlyByteBuf, T> codec, Consumer<PacketContext<T>> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> BY_CHANNEL = new HashMap<>();
    private static final Map<Class<?>, Registration<?>> BY_CLASS = new HashMap<>();

    public static <T> void registerPacket(CustomPacketPayload.Type<? extends CustomPacketPayload> type, Class<T> packetClass,
                                          StreamCodec<FriendlyByteBuf, T> codec, Consumer<PacketContext<T>> handler) {
        Registration<T> registration = new Registration<>(type.id(), codec, handler);
        BY_CHANNEL.put(type.id(), registration);
        BY_CLASS.put(packetClass, registration);
    }

    @SuppressWarnings("unchecked")
    public static <T> void sendToClient(T packet, ServerPlayer player) {
        Registration<T> registration = (Registration<T>) BY_CLASS.get(packet.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, packet);
        player.connection.send(new ClientboundCustomPayloadPacket(registration.channel(), buf.toByteArray()));
    }

    /** What the game does with a payload that arrives on a channel. */
    public static void receive(ResourceLocation channel, byte[] data, Side side) {
        handle(BY_CHANNEL.get(channel), data, side);
    }

    private static <T> void handle(Registration<T> registration, byte[] data, Side side) {
        T message = registration.codec().decode(new FriendlyByteBuf(data));
        registration.handler().accept(new PacketContext<>(message, side));
    }
}
