package me.telnero.itemDisabled.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class PacketByteBuf {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Writes a string as Minecraft does: its UTF-8 byte length as a VarInt, then the bytes.
     */
    public void writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // E.g. 300 bytes give the prefix 0xAC 0x02; under 128 takes one byte.
        int n = bytes.length;
        // VarInt: seven bits a byte, low bits first, the high bit set while more follow.
        while ((n & ~0x7F) != 0) {
            out.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        out.write(n);
        out.writeBytes(bytes);
    }

    public byte[] toByteArray() {
        // A copy; later writes do not change it.
        return out.toByteArray();
    }
}
