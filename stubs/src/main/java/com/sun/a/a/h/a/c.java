/*
 * Stand-in for the Jimi-like copy's parser of an indexed-colour image format (its
 * decoder com.sun.a.a.b.d.b_2 is present, the parser is not). The format's name is
 * hidden and its parser is not rebuilt: it reads nothing and reports so (f() false),
 * and the decoder then rejects the stream with its own error.
 */
package com.sun.a.a.h.a;

import java.awt.Color;
import java.io.InputStream;

public class c {

    private final InputStream in;

    public c(InputStream in) {
        this.in = in;
    }

    // true once the image has been read
    public boolean f() {
        return false;
    }

    // width
    public int e() {
        return 0;
    }

    // height
    public int c() {
        return 0;
    }

    // colour index of each pixel
    public byte[] d() {
        return new byte[0];
    }

    // colour table, null for the transparent entry
    public Color[] b() {
        return new Color[0];
    }
}
