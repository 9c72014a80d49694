/*
 * Stand-in for the Jimi-like copy's BMP decoder, which is not in the files; its
 * descriptor c makes it. Nothing drives a decoder through its base, so it holds nothing.
 */
package com.sun.a.a.b.e;

import com.sun.imaging.core.ImageDecoder;

public class d extends ImageDecoder {
}
