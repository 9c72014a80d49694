/*
 * Stand-in for the Jimi-like copy's forward DCT: turns an 8 x 8 block of samples, in
 * place, into its DCT coefficients (row-major, the DC coefficient first).
 */
package com.sun.encoding.writer;

public class ForwardDct {

    public static void transform(int[] block) {
        double[] out = new double[64];
        for (int v = 0; v < 8; v++) {
            for (int u = 0; u < 8; u++) {
                double sum = 0;
                for (int y = 0; y < 8; y++) {
                    for (int x = 0; x < 8; x++) {
                        sum += block[y * 8 + x] * Math.cos((2 * x + 1) * u * Math.PI / 16)
                            * Math.cos((2 * y + 1) * v * Math.PI / 16);
                    }
                }
                double cu = u == 0 ? Math.sqrt(0.5) : 1;
                double cv = v == 0 ? Math.sqrt(0.5) : 1;
                out[v * 8 + u] = sum * cu * cv / 4;
            }
        }
        for (int i = 0; i < 64; i++) {
            block[i] = (int) Math.round(out[i]);
        }
    }
}
