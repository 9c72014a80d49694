/*
 * Stand-in for the Jimi-like copy's table of the 46 x 30 pixels that CropWindowFilter
 * lays over an image. The table's pixels are not in the files: it is transparent.
 */
package com.sun.image.codec;

public class PixelTable {

    public static final int[] pixels = new int[46 * 30];
}
