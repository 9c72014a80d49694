/*
 * Holds three integer settings and moves them to and from a data stream as a fixed twelve-byte
 * record. readFrom and writeTo use the same field order, so changing one needs the same change in
 * the other and in getByteLength.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class FrameHeader {
    int duration;

    int offset;

    int limit;

    private final HostContext parent;

    /**
     * These defaults apply until readFrom overwrites all three fields.
     */
    FrameHeader(HostContext parent) {
        this.parent = parent;
        duration = 3600;
        offset = 0;
        limit = 65536;
    }

    int getByteLength() {
        return 3 * Integer.BYTES;
    }


    void readFrom(DataInputStream input) throws IOException {
        duration = input.readInt();
        offset = input.readInt();
        limit = input.readInt();
    }


    void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(duration);
        output.writeInt(offset);
        output.writeInt(limit);
    }


    /**
     * Joins decoded label text with the three field values, in stream order.
     */
    public String toString() {
        return decodeText("")
                + duration
                + decodeText("")
                + offset
                + decodeText("")
                + limit;
    }


    public String withPrefix(String prefix) {
        return prefix + toString();
    }

    /**
     * XORs each character with one of five constants, chosen by its index modulo 5. Since XOR is
     * its own inverse, the same call both encodes and decodes.
     */
    private static String decodeText(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0, j = chars.length; i < j; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 79;
                    break;
                case 1:
                    chars[i] ^= 109;
                    break;
                case 2:
                    chars[i] ^= 32;
                    break;
                case 3:
                    chars[i] ^= 67;
                    break;
                default:
                    chars[i] ^= 38;
            }
        }
        return new String(chars);
    }
}
