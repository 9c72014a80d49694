/*
 * Stand-in for mediaLib's interpolation table of its warping functions (a type only).
 */
package com.sun.medialib.mlib;

public class mediaLibImageInterpTable {

    public mediaLibImageInterpTable(int type, Object width, Object height, int leftPadding, int topPadding,
            Object subsampleBitsH, Object subsampleBitsV, Object precisionBits, Object dataH, Object dataV) {
    }
}
