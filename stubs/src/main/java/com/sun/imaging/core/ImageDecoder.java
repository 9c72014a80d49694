/*
 * Stand-in for the base of the Jimi-like copy's decoders (Jimi's decoder base; the copy
 * also calls it ImageDecoderBase in two packages, com.sun.a.a.w and com.sun.a.a.c.c).
 * Each decoder keeps its own set-up, decoding and state; the base takes the progress.
 */
package com.sun.imaging.core;

public abstract class ImageDecoder {

    private int progress;

    protected void setProgress(int progress) {
        this.progress = progress;
    }
}
