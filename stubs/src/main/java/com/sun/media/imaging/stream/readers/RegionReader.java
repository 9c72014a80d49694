/*
 * Stand-in for the Image I/O plug-in copy's base of a strip or tile decompressor: the
 * input and where its data lie, the region and pass being read, and who hears of errors.
 * Subclasses read the rows; the base keeps no pass state of its own.
 */
package com.sun.media.imaging.stream.readers;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public abstract class RegionReader {

    protected ImageInputStream input;

    protected int dataOffset;

    protected int encodedLength;

    protected Object owner;

    protected int row;

    protected int col;

    protected int rowStep;

    protected int colStep;

    protected int nextRow;

    protected int nextCol;

    protected int nextRowStep;

    protected int nextColStep;

    protected int[] pattern;

    public abstract void readRows(byte[] data, int offset, int bitDepth, int scanlineStride) throws IOException;

    public void advancePass() {
    }

    public void restoreState() throws IOException {
    }
}
