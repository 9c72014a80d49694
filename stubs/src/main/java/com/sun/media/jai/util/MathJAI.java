/*
 * Stand-in for JAI's com.sun.media.jai.util.MathJAI (the bundled copy also calls it
 * internal.MathUtil, util.AlignmentUtil and internal.SizeMath): powers of two.
 */
package com.sun.media.jai.util;

public class MathJAI {

    public static boolean isPositivePowerOf2(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }

    public static int nextPositivePowerOf2(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }
}
