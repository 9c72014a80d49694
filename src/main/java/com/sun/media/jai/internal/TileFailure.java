/*
 * Unchecked exception keeping the given Detail in a private field; no message.
 */
package com.sun.media.jai.internal;

public class TileFailure extends RuntimeException {
    private final Detail detail;

    public TileFailure(Detail detail) {
        this.detail = detail;
    }
}
