// Stand-in for Common Network's packet context: the decoded message and the side that received it.
package commonnetwork.networking.data;

public record PacketContext<T>(T message, Side side) {
}
