/*
 * Stand-in for the Jimi-like copy's PCX pixel data, which PcxDecoder reads after the
 * header: it decodes the run-length rows (a byte with its two top bits set repeats the
 * next byte by its low six bits) and joins the bit planes of each row into one colour
 * index a pixel. ImageHeader reads the fields one byte on, so its plane count is the
 * bits of a pixel and its bit-plane count the number of planes.
 */
package com.sun.image.codec.pcx;

import com.sun.image.codec.LittleEndianInputStream;

import java.io.IOException;

public class ImageData {

    private final int width;

    private final int height;

    private final byte[] pixels;

    public ImageData(LittleEndianInputStream in, ImageHeader header) throws IOException {
        width = header.getImageWidth();
        height = header.getImageHeight();
        int bits = header.getPlaneCount();
        int planes = header.getBitsPlanes();
        int lineBytes = header.getBytesPerLine();
        byte[] line = new byte[lineBytes * planes];
        pixels = new byte[width * height];
        int mask = (1 << bits) - 1;
        int run = 0;
        int value = 0;
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < line.length; i++) {
                if (run == 0) {
                    value = in.readUnsignedByte();
                    run = 1;
                    if ((value & 0xc0) == 0xc0) {
                        run = value & 0x3f;
                        value = in.readUnsignedByte();
                    }
                }
                line[i] = (byte) value;
                run--;
            }
            for (int x = 0; x < width; x++) {
                int bit = x * bits;
                int index = 0;
                for (int p = 0; p < planes; p++) {
                    int b = line[p * lineBytes + bit / 8] & 0xff;
                    index |= (b >> 8 - bits - bit % 8 & mask) << p * bits;
                }
                pixels[y * width + x] = (byte) index;
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixels() {
        return pixels;
    }
}
