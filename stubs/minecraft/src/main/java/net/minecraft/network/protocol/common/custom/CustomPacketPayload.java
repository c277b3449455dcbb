// Stand-in for Minecraft's custom payload type: a payload is known by its channel id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
