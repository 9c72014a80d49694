/*
 * Stand-in for the Jimi-like copy's pixel packing helpers: packs pixels of a few bits
 * into bytes, unpacks them, and widens sample values to more bits.
 */
package com.sun.image.codec;

public class ImageProducers {

    // Unpacks count pixels of the given bit size, most significant bits first, one a byte
    public static void expandBits(int bits, byte[] packed, byte[] pixels, int count) {
        int perByte = 8 / bits;
        int mask = (1 << bits) - 1;
        for (int i = 0; i < count; i++) {
            int shift = 8 - bits * (i % perByte + 1);
            pixels[i] = (byte) (packed[i / perByte] >> shift & mask);
        }
    }

    // Packs one-a-byte pixels of the given bit size into bytes, most significant bits first
    public static void pack(int bits, byte[] pixels, byte[] packed) {
        int perByte = 8 / bits;
        int mask = (1 << bits) - 1;
        java.util.Arrays.fill(packed, (byte) 0);
        for (int i = 0; i < pixels.length; i++) {
            int shift = 8 - bits * (i % perByte + 1);
            packed[i / perByte] |= (pixels[i] & mask) << shift;
        }
    }

    // Scales sample values of the given bit size in place to samples of toBits bits
    public static void expand(int bits, byte[] samples, int toBits) {
        int from = (1 << bits) - 1;
        int to = (1 << toBits) - 1;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) ((samples[i] & from) * to / from);
        }
    }
}
