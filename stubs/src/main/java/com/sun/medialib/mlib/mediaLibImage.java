/*
 * Stand-in for mediaLib's com.sun.medialib.mlib.mediaLibImage: an image of the given
 * type and channels over a data array (pixel-interleaved rows of the given stride).
 */
package com.sun.medialib.mlib;

public class mediaLibImage {

    public static final int MLIB_BYTE = 1;

    public static final int MLIB_SHORT = 2;

    public static final int MLIB_INT = 3;

    public static final int MLIB_FLOAT = 4;

    public static final int MLIB_DOUBLE = 5;

    public static final int MLIB_USHORT = 6;

    private final int type;

    private final int channels;

    private final int width;

    private final int height;

    private final int stride;

    private final int offset;

    private final Object data;

    public mediaLibImage(int type, int channels, int width, int height, int stride, int offset, Object data) {
        this.type = type;
        this.channels = channels;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.offset = offset;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getChannels() {
        return channels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public int getOffset() {
        return offset;
    }

    public Object getData() {
        return data;
    }
}
