// Stand-in for Minecraft's server-side player and its connection.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name, new Level(false));
        this.server = server;
        // Made here; in Minecraft the connection is attached later, when the player logs in.
        this.connection = new ServerGamePacketListenerImpl(name);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message));
    }
}
