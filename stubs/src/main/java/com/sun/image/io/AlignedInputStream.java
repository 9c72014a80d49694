/*
 * Stand-in for the Jimi-like copy's counting input stream of the PICT reader: it counts
 * the bytes read, so that the reader can keep its opcodes on even offsets (readBit gives
 * the count; its lowest bit is 1 at an odd offset).
 */
package com.sun.image.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlignedInputStream extends FilterInputStream {

    private long count;

    public AlignedInputStream(InputStream in) {
        super(in);
    }

    public long readBit() {
        return count;
    }

    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count++;
        }
        return b;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            count += n;
        }
        return n;
    }

    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }
}
