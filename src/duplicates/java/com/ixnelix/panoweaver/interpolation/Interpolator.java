/*
 * Samples a packed 0xRRGGBB pixel array at fractional coordinates using nearest, bilinear,
 * windowed-sinc (2, 4, 8 or 16 taps per axis) or cubic interpolation. The static initializer
 * builds every weight table once, before any sampler runs. Each table row covers one sub-pixel
 * cell, and the samplers pick a row from the fractional parts of x and y. sample dispatches on a
 * mode number. Each kernel sampler falls back to sampleBilinear when its full tap window would
 * leave the image. A nonzero Settings.cancelled makes most samplers return a small flag value
 * instead of a colour.
 */
package com.ixnelix.panoweaver.interpolation;

public class Interpolator {
    /**
     * Mode numbers match the case labels in sample: 0 nearest, 1 bilinear, 2 to 4 the 4-, 8- and
     * 16-tap kernels.
     */
    static final int MODE_NEAREST = 0;
    static final int MODE_BILINEAR = 1;
    static final int MODE_KERNEL4 = 2;
    static final int MODE_KERNEL8 = 3;
    static final int MODE_KERNEL16 = 4;
    /**
     * Has the same value as MODE_KERNEL4, so sample sends it to sampleKernel4 too.
     */
    static final int MODE_KERNEL4_ALT = 2;
    /**
     * Each table has 2500 rows, one per 50x50 grid of 0.02-wide sub-pixel cells, indexed as yCell
     * * 50 + xCell. A row holds taps x taps weights in row-major order: 2x2 here, then 4x4, 8x8
     * and 16x16 in the next three.
     */
    private static float[][] weights2 = new float[2500][4];
    private static float[][] weights4 = new float[2500][16];
    private static float[][] weights8 = new float[2500][64];
    private static float[][] weights16 = new float[2500][256];
    /**
     * 10000 rows for a 100x100 grid of 0.01-wide cells, 16 weights each, filled at the end of the
     * static block.
     */
    private static double[][] bicubicWeights;

    // Precomputed, normalized windowed-sinc weight tables for 50x50 sub-pixel offsets
    // and bicubic weights for 100x100 sub-pixel offsets.
    static {
        // Reused by every table loop as the sample y position for the current row of cells.
        double oversize;
        double[] u = new double[16];
        double[] v = new double[16];
        // 16-tap table. Positions are 8 + cell * 0.02 + 0.01, so the integer part is always 8 and
        // the fraction f is the cell centre, 0.01 to 0.99. Because f is never 0, no distance is 0,
        // which keeps every sin(d)/d division finite.
        for (int j = 0; j < 50; j++) {
            oversize = 8.0 + ((double) j) * 0.02 + 0.01;
            for (int i = 0; i < 50; i++) {
                double ypiy;
                double xpix = 8.0 + (((double) i) * 0.02) + 0.01;
                // (int)(xpix + iu - 7) is 1 + iu, so the distances are 7+f down to f, for the taps
                // floor-7 to floor. Each weight is sinc(d) times the window sinc(d/8).
                for (int iu = 0; iu < 8; iu++) {
                    double dist = (xpix - ((double) ((int) ((xpix + ((double) iu)) - 7.0)))) * 3.141592653589793d;
                    u[iu] = Math.sin(dist) / dist * Math.sin(dist / 8.0d) / (dist / 8.0d);
                }
                // (int)(xpix + iv + 1) is 9 + iv, giving distances 1-f up to 8-f for the taps
                // floor+1 to floor+8.
                for (int iv = 0; iv < 8; iv++) {
                    double dist = (((double) ((int) ((xpix + ((double) iv)) + 1.0d))) - xpix) * 3.141592653589793d;
                    u[iv + 8] = Math.sin(dist) / dist * Math.sin(dist / 8.0d) / (dist / 8.0d);
                }
                ypiy = oversize;
                for (int iv2 = 0; iv2 < 8; iv2++) {
                    double dist = (ypiy - ((double) ((int) ((ypiy + ((double) iv2)) - 7.0d)))) * 3.141592653589793d;
                    v[iv2] = Math.sin(dist) / dist * Math.sin(dist / 8.0d) / (dist / 8.0d);
                }
                for (int iv3 = 0; iv3 < 8; iv3++) {
                    double dist = (((double) ((int) ((ypiy + ((double) iv3)) + 1.0d))) - ypiy) * 3.141592653589793d;
                    v[iv3 + 8] = Math.sin(dist) / dist * Math.sin(dist / 8.0d) / (dist / 8.0d);
                }
                // The sum uses the values already rounded to float, and dividing by it makes each
                // row add up to 1. Without this, flat regions would come out brighter or darker.
                double sum = 0.0d;
                for (int iv4 = 0; iv4 < 16; iv4++) {
                    for (int iu2 = 0; iu2 < 16; iu2++) {
                        weights16[(j * 50) + i][(iv4 * 16) + iu2] = (float) (v[iv4] * u[iu2]);
                        sum += (double) weights16[(j * 50) + i][(iv4 * 16) + iu2];
                    }
                }
                for (int iv5 = 0; iv5 < 16; iv5++) {
                    for (int iu3 = 0; iu3 < 16; iu3++) {
                        float[] fArr = weights16[(j * 50) + i];
                        int i2 = (iv5 * 16) + iu3;
                        fArr[i2] = (float) (((double) fArr[i2]) / sum);
                    }
                }
            }
        }
        // 8-tap table with base 16. Distances are 3+f down to f, then 1-f up to 4-f, covering taps
        // floor-3 to floor+4, with window sinc(d/4). Rows are normalized the same way.
        double[] u2 = new double[8];
        double[] v3 = new double[8];
        for (int j2 = 0; j2 < 50; j2++) {
            oversize = 16.0d + ((double) j2) * 0.02d + 0.01d;
            for (int i2 = 0; i2 < 50; i2++) {
                double ypiy2;
                double xpix2 = 16.0d + (((double) i2) * 0.02d) + 0.01d;
                for (int iu4 = 0; iu4 < 4; iu4++) {
                    double dist = (xpix2 - ((double) ((int) ((xpix2 + ((double) iu4)) - 3.0d)))) * 3.141592653589793d;
                    u2[iu4] = Math.sin(dist) / dist * Math.sin(dist / 4.0d) / (dist / 4.0d);
                }
                for (int iv6 = 0; iv6 < 4; iv6++) {
                    double dist = (((double) ((int) ((xpix2 + ((double) iv6)) + 1.0d))) - xpix2) * 3.141592653589793d;
                    u2[iv6 + 4] = Math.sin(dist) / dist * Math.sin(dist / 4.0d) / (dist / 4.0d);
                }
                ypiy2 = oversize;
                for (int iv7 = 0; iv7 < 4; iv7++) {
                    double dist = (ypiy2 - ((double) ((int) ((ypiy2 + ((double) iv7)) - 3.0d)))) * 3.141592653589793d;
                    v3[iv7] = Math.sin(dist) / dist * Math.sin(dist / 4.0d) / (dist / 4.0d);
                }
                for (int iv8 = 0; iv8 < 4; iv8++) {
                    double dist = (((double) ((int) ((ypiy2 + ((double) iv8)) + 1.0d))) - ypiy2) * 3.141592653589793d;
                    v3[iv8 + 4] = Math.sin(dist) / dist * Math.sin(dist / 4.0d) / (dist / 4.0d);
                }
                double sum2 = 0.0d;
                for (int iv9 = 0; iv9 < 8; iv9++) {
                    for (int iu5 = 0; iu5 < 8; iu5++) {
                        weights8[(j2 * 50) + i2][(iv9 * 8) + iu5] = (float) (v3[iv9] * u2[iu5]);
                        sum2 += (double) ((float) (v3[iv9] * u2[iu5]));
                    }
                }
                for (int iv10 = 0; iv10 < 8; iv10++) {
                    for (int iu6 = 0; iu6 < 8; iu6++) {
                        float[] fArr2 = weights8[(j2 * 50) + i2];
                        int i3 = (iv10 * 8) + iu6;
                        fArr2[i3] = (float) (((double) fArr2[i3]) / sum2);
                    }
                }
            }
        }
        // 4-tap table. Distances are 1+f and f, then 1-f and 2-f, covering taps floor-1 to
        // floor+2, with window sinc(d/2), normalized to sum 1.
        double[] u3 = new double[4];
        double[] v5 = new double[4];
        for (int j3 = 0; j3 < 50; j3++) {
            oversize = 16.0d + ((double) j3) * 0.02d + 0.01d;
            for (int i3 = 0; i3 < 50; i3++) {
                double ypiy3;
                double xpix3 = 16.0d + (((double) i3) * 0.02d) + 0.01d;
                for (int iu7 = 0; iu7 < 2; iu7++) {
                    double dist = (xpix3 - ((double) ((int) ((xpix3 + ((double) iu7)) - 1.0d)))) * 3.141592653589793d;
                    u3[iu7] = Math.sin(dist) / dist * Math.sin(dist / 2.0d) / (dist / 2.0d);
                }
                for (int iv11 = 0; iv11 < 2; iv11++) {
                    double dist = (((double) ((int) ((xpix3 + ((double) iv11)) + 1.0d))) - xpix3) * 3.141592653589793d;
                    u3[iv11 + 2] = Math.sin(dist) / dist * Math.sin(dist / 2.0d) / (dist / 2.0d);
                }
                ypiy3 = oversize;
                for (int iv12 = 0; iv12 < 2; iv12++) {
                    double dist = (ypiy3 - ((double) ((int) ((ypiy3 + ((double) iv12)) - 1.0d)))) * 3.141592653589793d;
                    v5[iv12] = Math.sin(dist) / dist * Math.sin(dist / 2.0d) / (dist / 2.0d);
                }
                for (int iv13 = 0; iv13 < 2; iv13++) {
                    double dist = (((double) ((int) ((ypiy3 + ((double) iv13)) + 1.0d))) - ypiy3) * 3.141592653589793d;
                    v5[iv13 + 2] = Math.sin(dist) / dist * Math.sin(dist / 2.0d) / (dist / 2.0d);
                }
                double sum3 = 0.0d;
                for (int iv14 = 0; iv14 < 4; iv14++) {
                    for (int iu8 = 0; iu8 < 4; iu8++) {
                        weights4[(j3 * 50) + i3][(iv14 * 4) + iu8] = (float) (v5[iv14] * u3[iu8]);
                        sum3 += (double) weights4[(j3 * 50) + i3][(iv14 * 4) + iu8];
                    }
                }
                for (int iv15 = 0; iv15 < 4; iv15++) {
                    for (int iu9 = 0; iu9 < 4; iu9++) {
                        float[] fArr3 = weights4[(j3 * 50) + i3];
                        int i4 = (iv15 * 4) + iu9;
                        fArr3[i4] = (float) (((double) fArr3[i4]) / sum3);
                    }
                }
            }
        }
        // 2-tap table. The expression evaluates left to right as sin(d)^2 / d^2, applied to the
        // distances f and 1-f of taps floor and floor+1.
        double[] u4 = new double[2];
        double[] v7 = new double[2];
        for (int j4 = 0; j4 < 50; j4++) {
            oversize = 16.0d + ((double) j4) * 0.02d + 0.01d;
            for (int i4 = 0; i4 < 50; i4++) {
                double ypiy4;
                double xpix4 = 16.0d + (((double) i4) * 0.02d) + 0.01d;
                int xfloor = (int) xpix4;
                double dist = (xpix4 - ((double) xfloor)) * 3.141592653589793d;
                u4[0] = Math.sin(dist) / dist * Math.sin(dist) / dist;
                dist = (((double) ((int) (xpix4 + 1.0d))) - xpix4) * 3.141592653589793d;
                u4[1] = Math.sin(dist) / dist * Math.sin(dist) / dist;
                ypiy4 = oversize;
                int yfloor = (int) ypiy4;
                dist = (ypiy4 - ((double) yfloor)) * 3.141592653589793d;
                v7[0] = Math.sin(dist) / dist * Math.sin(dist) / dist;
                dist = (((double) ((int) (ypiy4 + 1.0d))) - ypiy4) * 3.141592653589793d;
                v7[1] = Math.sin(dist) / dist * Math.sin(dist) / dist;
                double sum4 = 0.0d;
                for (int iv16 = 0; iv16 < 2; iv16++) {
                    for (int iu10 = 0; iu10 < 2; iu10++) {
                        weights2[(j4 * 50) + i4][(iv16 * 2) + iu10] = (float) (v7[iv16] * u4[iu10]);
                        sum4 += (double) weights2[(j4 * 50) + i4][(iv16 * 2) + iu10];
                    }
                }
                for (int iv17 = 0; iv17 < 2; iv17++) {
                    for (int iu11 = 0; iu11 < 2; iu11++) {
                        float[] fArr4 = weights2[(j4 * 50) + i4];
                        int i5 = (iv17 * 2) + iu11;
                        fArr4[i5] = (float) (((double) fArr4[i5]) / sum4);
                    }
                }
            }
        }
        // Cubic table with a = 0.75. The x and y positions are 2 + cell * 0.01 + 0.005, so f runs
        // from 0.005 to 0.995.
        double a = 0.75d;
        bicubicWeights = new double[10000][16];
        double[] u5 = new double[4];
        double[] v8 = new double[4];
        for (int j5 = 0; j5 < 100; j5++) {
            oversize = ((double) j5) * 0.01d + 2.0d + 0.005d;
            for (int i5 = 0; i5 < 100; i5++) {
                double y;
                double x = (((double) i5) * 0.01d) + 2.0d + 0.005d;
                // For f = 0.3 the four t values are 1.3, 0.3, 0.7 and 1.7. The outer polynomial is
                // used for t between 1 and 2, the inner one for t below 1.
                double t = x - ((double) ((int) (x - 1.0d)));
                u5[0] = ((a * t - 5.0d * a) * t + 8.0d * a) * t - 4.0d * a;
                t = x - ((double) ((int) x));
                u5[1] = ((a + 2.0d) * t - (a + 3.0d)) * t * t + 1.0d;
                t = ((double) ((int) (x + 1.0d))) - x;
                u5[2] = ((a + 2.0d) * t - (a + 3.0d)) * t * t + 1.0d;
                t = ((double) ((int) (x + 2.0d))) - x;
                u5[3] = ((a * t - 5.0d * a) * t + 8.0d * a) * t - 4.0d * a;
                y = oversize;
                t = y - ((double) ((int) (y - 1.0d)));
                v8[0] = ((a * t - 5.0d * a) * t + 8.0d * a) * t - 4.0d * a;
                t = y - ((double) ((int) y));
                v8[1] = ((a + 2.0d) * t - (a + 3.0d)) * t * t + 1.0d;
                t = ((double) ((int) (y + 1.0d))) - y;
                v8[2] = ((a + 2.0d) * t - (a + 3.0d)) * t * t + 1.0d;
                t = ((double) ((int) (y + 2.0d))) - y;
                v8[3] = ((a * t - 5.0d * a) * t + 8.0d * a) * t - 4.0d * a;
                // These products are stored as is, unlike the sinc tables, which are divided by
                // their sum.
                for (int l = 0; l < 4; l++) {
                    for (int k2 = 0; k2 < 4; k2++) {
                        bicubicWeights[(j5 * 100) + i5][(l * 4) + k2] = v8[l] * u5[k2];
                    }
                }
            }
        }
    }

    /**
     * Returns the interpolationMode argument unchanged when Settings.cancelled is nonzero.
     * Otherwise it returns the chosen sampler's colour, or 0 for an unknown mode. sample never
     * selects sampleKernel2 or sampleBicubic.
     */
    public static int sample(int[] src, int width, int height, double _x, double _y, int interpolationMode) {
        if (Settings.cancelled != 0) {
            return interpolationMode;
        }
        switch (interpolationMode) {
            case 0:
                return sampleNearest(src, width, height, _x, _y);
            case 1:
                return sampleBilinear(src, width, height, _x, _y);
            case 2:
                return sampleKernel4(src, width, height, _x, _y);
            case 3:
                return sampleKernel8(src, width, height, _x, _y);
            case 4:
                return sampleKernel16(src, width, height, _x, _y);
            default:
                return 0;
        }
    }

    /**
     * Adding 0.5 before truncating rounds non-negative coordinates: 3.6 becomes 4.1 and reads
     * column 4, while 3.4 becomes 3.9 and reads column 3. Truncation goes toward zero, so -0.7
     * becomes -0.2 and reads index 0.
     */
    public static int sampleNearest(int[] src, int width, int height, double _x, double _y) {
        _x += 0.5d;
        _y += 0.5d;
        int offset = (((int) _y) * width) + ((int) _x);
        // Any offset outside src raises an exception here, and the catch returns opaque black,
        // 0xff000000.
        try {
            return src[offset];
        } catch (Exception e) {
            return ((0 << 16) + (0 << 8) + 0) | 0xff000000;
        }
    }

    /**
     * Blends the four pixels around (_x, _y). When cancelled, it returns xCompare, the sign of _x
     * minus (width - 1).
     */
    public static int sampleBilinear(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x > ((double) (width - 1)) ? 1 : _x == ((double) (width - 1)) ? 0 : -1;
        if (cancelled != 0) {
            return xCompare;
        }
        // On the right or bottom border, or on or before the first column or row, the pixel is taken as is
        if (xCompare >= 0 || _y >= ((double) (height - 1)) || _x <= 0.0d || _y <= 0.0d) {
            try {
                return src[(Math.max((int) _y, 0) * width) + Math.max((int) _x, 0)];
            } catch (Exception e) {
                return 0;
            }
        }
        // These stay 0 if a read inside the try fails, so the method then returns opaque black.
        int r0 = 0;
        int g0 = 0;
        int b0 = 0;
        // The border test has already ensured 0 < x < width-1 and 0 < y < height-1, so ix2 and iy2
        // stay within the image.
        int ix1 = (int) _x;
        int iy1 = (int) _y;
        try {
            int ix2 = ix1 + 1;
            int iy2 = iy1 + 1;
            int c1 = src[(iy1 * width) + ix1];
            int c2 = src[(iy1 * width) + ix2];
            int c3 = src[(iy2 * width) + ix1];
            int c4 = src[(iy2 * width) + ix2];
            double dx = _x - ((double) ix1);
            double dy = _y - ((double) iy1);
            // The masks 0xFF0000 and 0xFF00 take the red and green bytes, and 255 takes blue.
            // Alpha is ignored.
            int r1 = (c1 & 16711680) >> 16;
            int g1 = (c1 & 65280) >> 8;
            int b1 = c1 & 255;
            int r2 = (c2 & 16711680) >> 16;
            int g2 = (c2 & 65280) >> 8;
            int b2 = c2 & 255;
            int r3 = (c3 & 16711680) >> 16;
            int g3 = (c3 & 65280) >> 8;
            int b3 = c3 & 255;
            int r4 = (c4 & 16711680) >> 16;
            int g4 = (c4 & 65280) >> 8;
            int b4 = c4 & 255;
            // Expanded bilinear form r1 + (r2-r1)dx + (r3-r1)dy + (r4+r1-r2-r3)dxdy. For example,
            // r1=0, r2=100, r3=100, r4=200 with dx = dy = 0.5 gives 50 + 50 + 0 = 100. The cast
            // truncates, so no rounding takes place.
            r0 = (int) ((((double) (r2 - r1)) * dx) + (((double) (r3 - r1)) * dy) + ((((double) (((r4 + r1) - r2) - r3)) * dx) * dy) + r1);
            g0 = (int) ((((double) (g2 - g1)) * dx) + (((double) (g3 - g1)) * dy) + ((((double) (((g4 + g1) - g2) - g3)) * dx) * dy) + g1);
            b0 = (int) ((((double) (b2 - b1)) * dx) + (((double) (b3 - b1)) * dy) + ((((double) (((b4 + b1) - b2) - b3)) * dx) * dy) + b1);
        } catch (Exception e) {
        }
        // Interior results always get full alpha. The border branch instead returns the stored
        // pixel with its own alpha.
        return ((r0 << 16) + (g0 << 8) + b0) | 0xff000000;
    }

    /**
     * Sums 16x16 pixels weighted by weights16. When cancelled, it returns the sign of _x minus 7.
     */
    public static int sampleKernel16(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x < 7.0d ? -1 : _x == 7.0d ? 0 : 1;
        if (cancelled != 0) {
            return xCompare;
        }
        // The taps span floor-7 to floor+8, so _x must lie in [7, width-8) and _y in [7,
        // height-8). For example, x < width-8 gives floor <= width-9, so the last tap is at most
        // width-1.
        if (_x < 7.0d || _x >= ((double) (width - 8)) || _y < 7.0d || _y >= ((double) (height - 8))) {
            return sampleBilinear(src, width, height, _x, _y);
        }
        // The fraction divided by 0.02 and truncated gives a cell from 0 to 49. For x = 10.37 and
        // y = 20.05 the cells are 18 and 2, so the row is 2*50 + 18 = 118.
        float[] w = weights16[(((int) ((_y - ((double) ((int) _y))) / 0.02d)) * 50) + ((int) ((_x - ((double) ((int) _x))) / 0.02d))];
        int k = 0;
        double r = 0.0d;
        double g = 0.0d;
        double b = 0.0d;
        // Visits rows, then columns, in the same order the table stored v*16 + u, so k matches w.
        // The window starts at (int)(_y - 7), which is floor(_y) - 7 because _y >= 7.
        for (int iv = (int) (_y - 7.0d); iv < ((int) (_y - 7.0d)) + 16; iv++) {
            for (int iu2 = (int) (_x - 7.0d); iu2 < ((int) (_x - 7.0d)) + 16; iu2++) {
                int pix = src[iv * width + iu2];
                int rPix = (pix & 16711680) >> 16;
                int gPix = (pix & 65280) >> 8;
                int bPix = pix & 255;
                // The int times float product is computed in float, then widened to double before
                // it is added.
                r += (double) (rPix * w[k]);
                g += (double) (gPix * w[k]);
                b += (double) (bPix * w[k]);
                k++;
            }
        }
        // Negative lobes can push a sum below 0 or above 255. Clamping to [0.1, 255] and then
        // adding 0.5 before the cast rounds each channel into 0 to 255.
        r = Math.max(r, 0.1d);
        g = Math.max(g, 0.1d);
        b = Math.max(b, 0.1d);
        return (((((int) (Math.min((double) r, 255.0d) + 0.5d)) << 16) + (((int) (Math.min((double) g, 255.0d) + 0.5d)) << 8)) + ((int) (Math.min((double) b, 255.0d) + 0.5d))) | 0xff000000;
    }

    /**
     * Same scheme as sampleKernel16 with 8x8 taps, floor-3 to floor+4. When cancelled, it returns
     * the sign of _x minus 3.
     */
    public static int sampleKernel8(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x < 3.0d ? -1 : _x == 3.0d ? 0 : 1;
        if (cancelled != 0) {
            return xCompare;
        }
        // For the window to fit, _x must lie in [3, width-4) and _y in [3, height-4). Otherwise
        // the bilinear sampler is used.
        if (_x < 3.0d || _x >= ((double) (width - 4)) || _y < 3.0d || _y >= ((double) (height - 4))) {
            return sampleBilinear(src, width, height, _x, _y);
        }
        float[] w = weights8[(((int) ((_y - ((double) ((int) _y))) / 0.02d)) * 50) + ((int) ((_x - ((double) ((int) _x))) / 0.02d))];
        int k = 0;
        double r = 0.0d;
        double g = 0.0d;
        double b = 0.0d;
        for (int iv = (int) (_y - 3.0d); iv < ((int) (_y - 3.0d)) + 8; iv++) {
            for (int iu2 = (int) (_x - 3.0d); iu2 < ((int) (_x - 3.0d)) + 8; iu2++) {
                int pix = src[iv * width + iu2];
                int rPix = (pix & 16711680) >> 16;
                int gPix = (pix & 65280) >> 8;
                int bPix = pix & 255;
                r += (double) (rPix * w[k]);
                g += (double) (gPix * w[k]);
                b += (double) (bPix * w[k]);
                k++;
            }
        }
        r = Math.max(r, 0.1d);
        g = Math.max(g, 0.1d);
        b = Math.max(b, 0.1d);
        return (((((int) (Math.min((double) r, 255.0d) + 0.5d)) << 16) + (((int) (Math.min((double) g, 255.0d) + 0.5d)) << 8)) + ((int) (Math.min((double) b, 255.0d) + 0.5d))) | 0xff000000;
    }

    /**
     * 4x4 taps, floor-1 to floor+2, using weights4. When cancelled, it returns the sign of _x
     * minus 1.
     */
    public static int sampleKernel4(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x < 1.0d ? -1 : _x == 1.0d ? 0 : 1;
        if (cancelled != 0) {
            return xCompare;
        }
        // Keeps the window from floor-1 to floor+2 inside the image, so _x must lie in [1,
        // width-2) and _y in [1, height-2).
        if (_x < 1.0d || _x >= ((double) (width - 2)) || _y < 1.0d || _y >= ((double) (height - 2))) {
            return sampleBilinear(src, width, height, _x, _y);
        }
        float[] w = weights4[(((int) ((_y - ((double) ((int) _y))) / 0.02d)) * 50) + ((int) ((_x - ((double) ((int) _x))) / 0.02d))];
        int k = 0;
        double r = 0.0d;
        double g = 0.0d;
        double b = 0.0d;
        // Weights are applied to squared channel values; the result is the square root
        for (int iv = (int) (_y - 1.0d); iv < ((int) (_y - 1.0d)) + 4; iv++) {
            for (int iu2 = (int) (_x - 1.0d); iu2 < ((int) (_x - 1.0d)) + 4; iu2++) {
                int pix = src[iv * width + iu2];
                int rPix = (pix & 16711680) >> 16;
                int gPix = (pix & 65280) >> 8;
                int bPix = pix & 255;
                r += (double) (rPix * rPix * w[k]);
                g += (double) (gPix * gPix * w[k]);
                b += (double) (bPix * bPix * w[k]);
                k++;
            }
        }
        // The floor of 0.1 keeps the square root's argument positive even when negative weights
        // make a sum negative.
        r = Math.max(r, 0.1d);
        g = Math.max(g, 0.1d);
        b = Math.max(b, 0.1d);
        // The square root returns to channel scale. For example, equal pixels of 100 give a
        // squared sum of 10000 and a root of 100. The result is capped at 255 and rounded.
        return (((((int) (Math.min(Math.sqrt(r), 255.0d) + 0.5d)) << 16) + (((int) (Math.min(Math.sqrt(g), 255.0d) + 0.5d)) << 8)) + ((int) (Math.min(Math.sqrt(b), 255.0d) + 0.5d))) | 0xff000000;
    }

    /**
     * 2x2 taps at floor and floor+1, using weights2. When cancelled, it returns the sign of _x.
     */
    public static int sampleKernel2(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x < 0.0d ? -1 : _x == 0.0d ? 0 : 1;
        if (cancelled != 0) {
            return xCompare;
        }
        // Needs floor+1 inside the image, so _x must lie in [0, width-1) and _y in [0, height-1).
        if (_x < 0.0d || _x >= ((double) (width - 1)) || _y < 0.0d || _y >= ((double) (height - 1))) {
            return sampleBilinear(src, width, height, _x, _y);
        }
        float[] w = weights2[(((int) ((_y - ((double) ((int) _y))) / 0.02d)) * 50) + ((int) ((_x - ((double) ((int) _x))) / 0.02d))];
        int k = 0;
        double r = 0.0d;
        double g = 0.0d;
        double b = 0.0d;
        for (int iv = (int) _y; iv < ((int) _y) + 2; iv++) {
            for (int iu2 = (int) _x; iu2 < ((int) _x) + 2; iu2++) {
                int pix = src[iv * width + iu2];
                int rPix = (pix & 16711680) >> 16;
                int gPix = (pix & 65280) >> 8;
                int bPix = pix & 255;
                r += (double) (rPix * w[k]);
                g += (double) (gPix * w[k]);
                b += (double) (bPix * w[k]);
                k++;
            }
        }
        r = Math.max(r, 0.1d);
        g = Math.max(g, 0.1d);
        b = Math.max(b, 0.1d);
        return (((((int) (Math.min((double) r, 255.0d) + 0.5d)) << 16) + (((int) (Math.min((double) g, 255.0d) + 0.5d)) << 8)) + ((int) (Math.min((double) b, 255.0d) + 0.5d))) | 0xff000000;
    }

    /**
     * 4x4 cubic taps, floor-1 to floor+2, with weights from bicubicWeights read as doubles. When
     * cancelled, it returns the sign of _x minus 1.
     */
    public static int sampleBicubic(int[] src, int width, int height, double _x, double _y) {
        int cancelled = Settings.cancelled;
        int xCompare = _x < 1.0d ? -1 : _x == 1.0d ? 0 : 1;
        if (cancelled != 0) {
            return xCompare;
        }
        if (_x < 1.0d || _x >= ((double) (width - 2)) || _y < 1.0d || _y >= ((double) (height - 2))) {
            return sampleBilinear(src, width, height, _x, _y);
        }
        // Uses 0.01 cells on a 100-wide grid. For x = 5.255 and y = 7.5, the x cell is 25 and the
        // y cell 50, so the row is 50*100 + 25 = 5025.
        double[] w = bicubicWeights[(((int) ((_y - ((double) ((int) _y))) / 0.01d)) * 100) + ((int) ((_x - ((double) ((int) _x))) / 0.01d))];
        int k = 0;
        double r = 0.0d;
        double g = 0.0d;
        double b = 0.0d;
        for (int iv = (int) (_y - 1.0d); iv < ((int) (_y - 1.0d)) + 4; iv++) {
            for (int iu2 = (int) (_x - 1.0d); iu2 < ((int) (_x - 1.0d)) + 4; iu2++) {
                int pix = src[iv * width + iu2];
                int rPix = (pix & 16711680) >> 16;
                int gPix = (pix & 65280) >> 8;
                int bPix = pix & 255;
                r += ((double) rPix) * w[k];
                g += ((double) gPix) * w[k];
                b += ((double) bPix) * w[k];
                k++;
            }
        }
        // Same clamping and rounding as the sinc samplers. The cubic weights are not normalized,
        // so a flat region is not guaranteed to keep its value.
        r = Math.max(r, 0.1d);
        g = Math.max(g, 0.1d);
        b = Math.max(b, 0.1d);
        return (((((int) (Math.min((double) r, 255.0d) + 0.5d)) << 16) + (((int) (Math.min((double) g, 255.0d) + 0.5d)) << 8)) + ((int) (Math.min((double) b, 255.0d) + 0.5d))) | 0xff000000;
    }
}
