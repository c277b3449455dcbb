// Stand-in for a player's server connection: it records and prints each packet sent to the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet> sent = new ArrayList<>();
    private final String playerName;

    public ServerGamePacketListenerImpl(String playerName) {
        this.playerName = playerName;
    }

    public void send(Packet packet) {
        sent.add(packet);
        System.out.println("[" + playerName + "] " + packet);
    }
}
