/*
 * Stand-in for mediaLib's com.sun.medialib.mlib.mediaLibImage: an image over a data array
 * (pixel-interleaved rows of the given type, channels and stride); it holds the array.
 */
package com.sun.medialib.mlib;

public class mediaLibImage {

    public static final int MLIB_BYTE = 1;

    public static final int MLIB_SHORT = 2;

    public static final int MLIB_INT = 3;

    public static final int MLIB_FLOAT = 4;

    public static final int MLIB_DOUBLE = 5;

    public static final int MLIB_USHORT = 6;

    private final Object data;

    public mediaLibImage(int type, int channels, int width, int height, int stride, int offset, Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
