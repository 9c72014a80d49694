/*
 * Stand-in for Jimi's com.sun.jimi.core.encoder.jpg.JPGEncoder: holds the JPEG quality
 * (0..100) that the next JimiWriter without options of its own writes with.
 */
package com.sun.jimi.core.encoder.jpg;

public class JPGEncoder {

    private static int quality = 75;

    public static void setQuality(int value) {
        quality = value;
    }

    public static int getQuality() {
        return quality;
    }
}
