// Stand-in for Forge's ByteBufUtils: strings on the wire as a var-int length and UTF-8 bytes.
package net.minecraftforge.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class ByteBufUtils {
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // There is no length limit here, while Forge rejects strings whose UTF-8 length needs more
        // than two var-int bytes.
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            to.writeByte((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        to.writeByte(n);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int n = 0, shift = 0, b;
        do {
            b = from.readByte();
            n |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        String string = from.toString(from.readerIndex(), n, StandardCharsets.UTF_8);
        from.skipBytes(n);
        return string;
    }
}
