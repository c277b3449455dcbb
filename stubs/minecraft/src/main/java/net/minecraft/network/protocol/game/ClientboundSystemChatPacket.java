// Stand-in for Minecraft's system chat packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Lacks Minecraft's overlay flag.
 */
public record ClientboundSystemChatPacket(Component content) implements Packet {
    @Override
    public String toString() {
        return "chat: " + content;
    }
}
