/*
 * Holds a flat int table with an index and a dirty flag: markDirty sets the flag and index
 * together, clearDirty resets the flag, and replaceValues swaps in the table that sample reads.
 */
package com.c.a.projection;

class TileIndex {
    private final MapProjection owner;
    private int index;
    private int[] values;
    private int width;
    private int height;
    private int maxColumn;
    private int maxRow;
    private int stride;
    private int offset;
    private boolean dirty;

    TileIndex(
            MapProjection owner,
            int level,
            int width,
            int height,
            int tileWidth,
            int tileHeight,
            int shift,
            int stride,
            int xMask,
            int yMask) {
        this.owner = owner;
        dirty = false;
        index = -1;
        values = null;
        maxColumn = width - 1;
        maxRow = height - 1;
    }

    TileIndex(MapProjection owner) {
        this.owner = owner;
        dirty = false;
        index = -1;
        values = null;
    }

    int getIndex() {
        return index;
    }

    boolean isDirty() {
        return dirty;
    }

    void clearDirty() {
        dirty = false;
    }

    int[] replaceValues(int[] newValues) {
        values = newValues;
        return values;
    }

    int[] getPixels() {
        return values;
    }

    void markDirty(int newIndex) {
        dirty = true;
        setIndex(newIndex);
    }

    void setIndex(int newIndex) {
        index = newIndex;
    }

    /**
     * Picks a block of 2^shift entries with (x / stride) & xMask and an offset inside it with y &
     * yMask; for shift 4, stride 2, masks 15, x 10 and y 19 this gives (5 << 4) + 3 = 83.
     * replaceValues must have supplied a table first.
     */
    int sample(int shift, int x, int y, int stride, int xMask, int yMask) {
        return values[((x / stride & xMask) << shift) + (y & yMask)];
    }
}
