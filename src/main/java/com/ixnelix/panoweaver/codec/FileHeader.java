/*
 * Holds a fixed file header and writes it field by field in big-endian order through
 * DataOutputStream: signature bytes, version, six reserved zero bytes, channel count, width,
 * height, bits per pixel and plane count. Width and height default to 100 and 200 unless given to
 * the constructor, and only they have getters.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataOutputStream;

class FileHeader {
    private final byte[] signature = new byte[0];
    private final short version = 1;
    private final byte[] reserved = new byte[]{0, 0, 0, 0, 0, 0};
    private short channels = 3;
    private int width = 100;
    private int height = 200;
    private short bitsPerPixel = 8;
    private short planes = 3;

    FileHeader() {
    }

    FileHeader(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void write(DataOutputStream stream) throws Exception {
        stream.write(this.signature);
        stream.writeShort(this.version);
        stream.write(this.reserved);
        stream.writeShort(this.channels);
        stream.writeInt(this.width);
        stream.writeInt(this.height);
        stream.writeShort(this.bitsPerPixel);
        stream.writeShort(this.planes);
    }

    int getHeight() {
        return this.height;
    }

    int getWidth() {
        return this.width;
    }
}
