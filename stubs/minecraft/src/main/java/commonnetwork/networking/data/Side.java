// Stand-in for Common Network's side of a received packet.
package commonnetwork.networking.data;

public enum Side {
    CLIENT, SERVER
}
