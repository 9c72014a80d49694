/*
 * Stand-in for the Jimi-like copy's PICT file header: the 512 leading bytes, the picture
 * size and frame, and the version opcode (0x11 then 0x01 for version 1, whose opcodes are
 * one byte; version 2 is extended by its header opcode).
 */
package com.sun.image.codec.rect;

import java.io.DataInputStream;
import java.io.IOException;

public class PictHeader {

    // opcodes of one byte (version 1)
    public boolean extended;

    public RectHeader frame;

    public PictHeader(DataInputStream in) throws IOException {
        in.skipBytes(512);
        in.readUnsignedShort();
        frame = new RectHeader(in);
        int version = in.readUnsignedShort();
        if (version == 0x1101) {
            extended = true;
        } else {
            in.readUnsignedShort();
        }
    }
}
