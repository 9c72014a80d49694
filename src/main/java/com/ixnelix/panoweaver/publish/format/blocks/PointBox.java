/*
 * Holds a fixed 24-byte base media information box. readContent and writeContent walk flags, three
 * reserved bytes, mode, three colour shorts, balance and padding in one order. The constructor
 * sets the mode and colour defaults.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The base media information of a track that is not a video track:
 * graphics mode, its colour and the sound balance.
 */
public class PointBox extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    short mode;
    short[] color = new short[3];
    short balance;
    short padding;

    int getSize() {
        // 8 box header + 4 flags and reserved + 2 mode + 6 colour + 2 balance + 2 padding = 24.
        return 24;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        mode = in.readShort();
        for (int i = 0; i < color.length; i++) {
            color[i] = in.readShort();
        }
        balance = in.readShort();
        padding = in.readShort();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeShort(mode);
        for (int i = 0; i < color.length; i++) {
            out.writeShort(color[i]);
        }
        out.writeShort(balance);
        out.writeShort(padding);
    }

    // --- Constructors ---

    PointBox() {
        super("");
        mode = 64;          // 0x0040
        // -32768 is how the bit pattern 0x8000 fits a signed short; writeShort puts out the same
        // 16 bits.
        color[0] = -32768;  // 0x8000
        color[1] = -32768;
        color[2] = -32768;
    }
}
