/*
 * Stand-in for the Image I/O plug-in copy's hearer of decompression errors.
 */
package com.sun.media.raster.packed;

public interface ErrorReporter {

    void reportError(String message);
}
