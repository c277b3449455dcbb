// Stand-in for Minecraft's custom payload packet: a channel and its bytes, printed as base64.
package net.minecraft.network.protocol.common;

import java.util.Base64;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public record ClientboundCustomPayloadPacket(ResourceLocation channel, byte[] data) implements Packet {
    @Override
    public String toString() {
        return "plugin message " + channel + " " + Base64.getEncoder().encodeToString(data);
    }
}
