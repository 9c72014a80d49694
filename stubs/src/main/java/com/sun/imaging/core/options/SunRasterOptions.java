/*
 * Stand-in for the Jimi-like copy's Sun-raster options: whether rows are run-length encoded.
 */
package com.sun.imaging.core.options;

public class SunRasterOptions {

    private final boolean rle;

    public SunRasterOptions(boolean rle) {
        this.rle = rle;
    }

    public boolean isRleEnabled() {
        return rle;
    }
}
