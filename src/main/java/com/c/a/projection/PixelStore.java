/*
 * Holds one pixel array for a SourceModel, with a loaded flag and slot; setPixels replaces the
 * array and getPixel reads it through a packed index.
 */
package com.c.a.projection;

class PixelStore {
    private final SourceModel owner;
    int[] pixels;
    boolean loaded;
    int slot;

    PixelStore(SourceModel dataSource) {
        owner = dataSource;
        pixels = null;
        loaded = false;
    }

    int[] setPixels(int[] newPixels) {
        pixels = newPixels;
        return pixels;
    }

    int[] getPixels() {
        return pixels;
    }

    /**
     * Leaves slot unchanged.
     */
    void reset() {
        loaded = false;
        pixels = null;
    }

    /**
     * Example: x=10, stride=4, shift=3, y=13, mask=7 gives (2 << 3) + 5 = 21.
     */
    int getPixel(int x, int y, int stride, int shift, int mask) {
        // Throws NullPointerException when no array is set, as after reset.
        return pixels[((x / stride) << shift) + (y & mask)];
    }
}
