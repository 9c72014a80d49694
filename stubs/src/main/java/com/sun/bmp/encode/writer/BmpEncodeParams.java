/*
 * Stand-in for the encoder parameters of the Jimi-like copy's layered-image encoder;
 * holds the obfuscator's flow flag that the encoder reads.
 */
package com.sun.bmp.encode.writer;

import com.sun.imaging.core.CodecParams;

public class BmpEncodeParams extends CodecParams {

    public static int flag;
}
