/*
 * Stand-in for Jimi's com.sun.jimi.core.options.JPGOptions: the JPEG quality (0..100)
 * that a JimiWriter given these options writes with.
 */
package com.sun.jimi.core.options;

public class JPGOptions {

    private int quality = 75;

    public void setQuality(int value) {
        quality = value;
    }

    public int getQuality() {
        return quality;
    }
}
