// Stand-in for Minecraft's packet buffer: a string is a VarInt byte length, then its UTF-8 bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Reads see only the constructor's bytes, not writes; Minecraft uses one buffer.
     */
    private final ByteBuffer in;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public FriendlyByteBuf writeUtf(String value) {
        // No length limit here; Minecraft's writeUtf throws beyond 32767 characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            out.write((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        out.write(length);
        out.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = 0;
        int shift = 0;
        byte b;
        do {
            b = in.get();
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
