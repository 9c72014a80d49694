/*
 * Stand-in for the Jimi-like copy's PICT colour table reader: seed, flags, the last
 * index, then an index and 16-bit red, green and blue an entry.
 */
package com.sun.image.codec.rect;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.DataInputStream;
import java.io.IOException;

public class ColorTableReader {

    private final DataInputStream in;

    public ColorTableReader(DataInputStream in) {
        this.in = in;
    }

    public ColorModel readColorModel(PixmapHeader pixmap) throws IOException {
        in.readInt();
        in.readShort();
        int count = in.readShort() + 1;
        byte[] r = new byte[count];
        byte[] g = new byte[count];
        byte[] b = new byte[count];
        for (int i = 0; i < count; i++) {
            in.readShort();
            r[i] = (byte) (in.readUnsignedShort() >> 8);
            g[i] = (byte) (in.readUnsignedShort() >> 8);
            b[i] = (byte) (in.readUnsignedShort() >> 8);
        }
        return new IndexColorModel(pixmap.pixelSize, count, r, g, b);
    }
}
