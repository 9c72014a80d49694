/*
 * Stand-in for the Jimi-like copy's PICT direct-bits record: the base address, the row
 * bytes, then a pixel map record.
 */
package com.sun.image.codec.rect;

import java.io.DataInputStream;
import java.io.IOException;

public class DirectBitsHeader {

    public RectHeader rect;

    public short pixelSize;

    public short componentCount;

    public DirectBitsHeader(DataInputStream in) throws IOException {
        in.skipBytes(4 + 2);
        PixmapHeader pixmap = new PixmapHeader(in);
        rect = pixmap.rect;
        pixelSize = pixmap.pixelSize;
        componentCount = pixmap.componentCount;
    }
}
