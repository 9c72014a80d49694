/*
 * Stand-in for the Jimi-like copy's JPEG colour converter of an encoder context (a part
 * nothing in the files calls; it keeps its context).
 */
package com.sun.encoding.writer;

public class ChunkBuffer {

    private final EncoderContext context;

    public ChunkBuffer(EncoderContext context) {
        this.context = context;
    }
}
