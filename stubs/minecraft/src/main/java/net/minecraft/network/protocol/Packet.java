// Stand-in for Minecraft's packet type: what a connection sends to a client.
package net.minecraft.network.protocol;

public interface Packet {
}
