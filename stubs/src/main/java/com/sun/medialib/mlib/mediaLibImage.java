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

    // Sample of channel c at (x, y)
    double get(int x, int y, int c) {
        int i = offset + y * stride + x * channels + c;
        switch (type) {
        case MLIB_BYTE:
            return ((byte[]) data)[i] & 0xff;
        case MLIB_USHORT:
            return ((short[]) data)[i] & 0xffff;
        case MLIB_SHORT:
            return ((short[]) data)[i];
        case MLIB_INT:
            return ((int[]) data)[i];
        case MLIB_FLOAT:
            return ((float[]) data)[i];
        default:
            return ((double[]) data)[i];
        }
    }

    // Sets a sample, saturated to the type's range
    void set(int x, int y, int c, double value) {
        int i = offset + y * stride + x * channels + c;
        switch (type) {
        case MLIB_BYTE:
            ((byte[]) data)[i] = (byte) Math.max(0, Math.min(255, Math.round(value)));
            break;
        case MLIB_USHORT:
            ((short[]) data)[i] = (short) Math.max(0, Math.min(65535, Math.round(value)));
            break;
        case MLIB_SHORT:
            ((short[]) data)[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
            break;
        case MLIB_INT:
            ((int[]) data)[i] = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
            break;
        case MLIB_FLOAT:
            ((float[]) data)[i] = (float) value;
            break;
        default:
            ((double[]) data)[i] = value;
        }
    }
}
