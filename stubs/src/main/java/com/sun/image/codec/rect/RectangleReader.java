/*
 * Stand-in for the Jimi-like copy's PICT bounds reader: one rectangle.
 */
package com.sun.image.codec.rect;

import java.io.DataInputStream;
import java.io.IOException;

public class RectangleReader {

    public RectHeader rect;

    public RectangleReader(DataInputStream in) throws IOException {
        rect = new RectHeader(in);
    }
}
