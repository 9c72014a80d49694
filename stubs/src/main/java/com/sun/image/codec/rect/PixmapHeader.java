/*
 * Stand-in for the Jimi-like copy's PICT pixel map record (after the row bytes): bounds,
 * version, packing, resolution, pixel type and size, components and their size, plane
 * bytes, table and reserved fields.
 */
package com.sun.image.codec.rect;

import java.io.DataInputStream;
import java.io.IOException;

public class PixmapHeader {

    public RectHeader rect;

    public short pixelSize;

    public short componentCount;

    public PixmapHeader(DataInputStream in) throws IOException {
        rect = new RectHeader(in);
        in.skipBytes(2 + 2 + 4 + 8 + 2);
        pixelSize = in.readShort();
        componentCount = in.readShort();
        in.skipBytes(2 + 4 + 4 + 4);
    }
}
