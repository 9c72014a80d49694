/*
 * Maps a fractional (x, y) to a pixel value by blending nearby samples. The samples can come from
 * packed ARGB int arrays, BufferedImage or Raster objects, single-channel char arrays, or IntImage
 * and ShortImage accessors. The class initializer fills both weight tables once, keyed by the
 * fractional parts of x and y in steps of 0.02, so the 4x4 and 2x2 samplers look up a row instead
 * of evaluating the kernel on every call. Near the border most 4x4 samplers hand off to the
 * matching bilinear sampler, and the bilinear samplers fall back to reading the one pixel at the
 * truncated coordinates. The int, BufferedImage and char 4x4 samplers blend squared values and
 * take a square root, while the ShortImage ones blend the values directly.
 */
package com.ixnelix.color.transform;

import com.ixnelix.geometry.Matrix;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * Samples images at fractional coordinates by nearest, bilinear, 4x4 windowed-sinc and 2x2
 * squared-sinc interpolation. The weight tables are static and shared. Most samplers first read
 * Matrix.flag, and when it is set they return without interpolating.
 */
public class ImageInterpolator {
    static final int ZERO = 0, ONE = 1, TWO = 2, THREE = 3, FOUR = 4, KERNEL_SIZE = 2;
    /**
     * Each row holds four weights in the order (x0,y0), (x0+1,y0), (x0,y0+1), (x0+1,y0+1). The row
     * index is yBin*50 + xBin, and the four weights of a row sum to 1/765.
     */
    private static double[][] weights2x2 = new double[2500][4];
    /**
     * Each row holds 16 weights, y-major. Taps run from floor-1 to floor+2 on each axis, so entry
     * k*4+k2 weights pixel (floor(x)-1+k2, floor(y)-1+k). The weights of a row sum to 1 up to
     * float rounding.
     */
    private static float[][] weights4x4 = new float[2500][16];
    /**
     * Upper clamp for bicubicChars, the largest value a char sample can hold.
     */
    static int maxValue16 = 65535;
    static int[] pixelBuffer = new int[4];
    static int[] pixelBuffer2 = new int[4];

    // Weight tables for a 50x50 grid of sub-pixel offsets (steps of 0.02):
    // 4x4 windowed-sinc weights and 2x2 squared-sinc weights scaled by 1/765.
    static {
        double[] sincX = new double[4], sincY = new double[4];
        double x = 0.0, y = 0.0, squaredZ;
        for (int i = 0; i < 50; i++) {
            // The integer part 16 cancels in every distance below, so only the fraction f counts.
            // Using bin centres 0.01..0.99 instead of bin starts keeps every distance non-zero, so
            // sin(z)/z never becomes 0/0.
            y = 16.0 + i * 0.02 + 0.01;
            for (int j = 0; j < 50; j++) {
                x = 16.0 + j * 0.02 + 0.01;
                for (int k = 0; k < 2; k++) {
                    // For k=0 the distance is 1+f, to pixel floor-1, and for k=1 it is f, to pixel
                    // floor. With f=0.35 these are 1.35 and 0.35.
                    squaredZ = (x - (int) (x + k - 1.0)) * Math.PI;
                    // The kernel is sinc(d) times sinc(d/2). For distances between 1 and 2 the
                    // first factor is negative, so the outer taps get negative weights.
                    sincX[k] = Math.sin(squaredZ) / squaredZ * Math.sin(squaredZ / 2.0) / (squaredZ / 2.0);
                }
                for (int k = 0; k < 2; k++) {
                    // For k=0 the distance is 1-f, to pixel floor+1, and for k=1 it is 2-f, to
                    // pixel floor+2. With f=0.35 these are 0.65 and 1.65.
                    squaredZ = ((int) (x + k + 1.0) - x) * Math.PI;
                    sincX[k + 2] = Math.sin(squaredZ) / squaredZ * Math.sin(squaredZ / 2.0) / (squaredZ / 2.0);
                }
                for (int k = 0; k < 2; k++) {
                    squaredZ = (y - (int) (y + k - 1.0)) * Math.PI;
                    sincY[k] = Math.sin(squaredZ) / squaredZ * Math.sin(squaredZ / 2.0) / (squaredZ / 2.0);
                }
                for (int k = 0; k < 2; k++) {
                    squaredZ = ((int) (y + k + 1.0) - y) * Math.PI;
                    sincY[k + 2] = Math.sin(squaredZ) / squaredZ * Math.sin(squaredZ / 2.0) / (squaredZ / 2.0);
                }
                squaredZ = 0.0;
                for (int k = 0; k < 4; k++) {
                    for (int k2 = 0; k2 < 4; k2++) {
                        // The outer product of the y and x taps. squaredZ is reused here as the
                        // running total of the row.
                        weights4x4[i * 50 + j][k * 4 + k2] = (float) (sincY[k] * sincX[k2]);
                        squaredZ += weights4x4[i * 50 + j][k * 4 + k2];
                    }
                }
                // Dividing by the total makes the row sum to 1, so a flat patch keeps its value. A
                // 4x4 patch of 100 samples to 100, not to 100 times the raw kernel sum.
                for (int k = 0; k < 4; k++)
                    for (int k2 = 0; k2 < 4; k2++)
                        weights4x4[i * 50 + j][k * 4 + k2] = (float) (weights4x4[i * 50 + j][k * 4 + k2] / squaredZ);
            }
        }
        double[] sincX2 = new double[2], sincY2 = new double[2];
        x = 0.0;
        y = 0.0;
        for (int i = 0; i < 50; i++) {
            y = 16.0 + i * 0.02 + 0.01;
            for (int j = 0; j < 50; j++) {
                x = 16.0 + j * 0.02 + 0.01;
                // The 2x2 table uses only two taps per axis, at distances f (pixel floor) and 1-f
                // (pixel floor+1), with the weight sinc squared. Every weight is therefore
                // non-negative.
                squaredZ = (x - (int) x) * Math.PI;
                double sincVal = Math.sin(squaredZ) / squaredZ;
                sincX2[0] = sincVal * sincVal;
                squaredZ = ((int) (x + 1.0) - x) * Math.PI;
                sincVal = Math.sin(squaredZ) / squaredZ;
                sincX2[1] = sincVal * sincVal;
                squaredZ = (y - (int) y) * Math.PI;
                sincVal = Math.sin(squaredZ) / squaredZ;
                sincY2[0] = sincVal * sincVal;
                squaredZ = ((int) (y + 1.0) - y) * Math.PI;
                sincVal = Math.sin(squaredZ) / squaredZ;
                sincY2[1] = sincVal * sincVal;
                squaredZ = 0.0;
                for (int k = 0; k < 2; k++)
                    for (int k2 = 0; k2 < 2; k2++) {
                        weights2x2[i * 50 + j][k * 2 + k2] = sincY2[k] * sincX2[k2];
                        squaredZ += weights2x2[i * 50 + j][k * 2 + k2];
                    }
                // Folding 1/(3*255) into the weights makes a weighted sum of r+g+b values land in
                // 0..1 directly. A white 2x2 patch sums 765 per pixel and yields 1.0.
                squaredZ *= 3.0 * 255.0;
                for (int k = 0; k < 2; k++)
                    for (int k2 = 0; k2 < 2; k2++)
                        weights2x2[i * 50 + j][k * 2 + k2] /= squaredZ;
            }
        }
    }

    /**
     * Returns the table's own row array, so writing to it changes the weights for every sampler.
     * The valid range of index is 0..2499, built as yBin*50 + xBin.
     */
    public static float[] getWeightRow(int index) {
        return weights4x4[index];
    }

    public static int nearestRgb(BufferedImage inImage, double x, double y) {
        int r = 0, g = 0, b = 0;
        try {
            // Adding 0.5 before truncation rounds to the nearest pixel for non-negative
            // coordinates, so 3.6 reads column 4. Values between -0.5 and 0 also truncate to 0.
            return inImage.getRGB((int) (x + 0.5), (int) (y + 0.5));
        } catch (Exception e) {
            // r, g and b are still zero here, so an out-of-range read yields opaque black.
            return 0xff000000 | ((r << 16) + (g << 8) + b);
        }
    }

    public static int nearestArgb(int[] inArray, int width, int height, double x, double y) {
        int r = 0, g = 0, b = 0;
        try {
            // The column is checked by hand because in a flat array an x past the width would
            // silently read the next row instead of failing. A bad row index throws instead and is
            // caught below.
            return (int) (x + 0.5) < 0 || (int) (x + 0.5) >= width ? 0xff000000 | ((r << 16) + (g << 8) + b) : inArray[(int) (y + 0.5) * width + (int) (x + 0.5)];
        } catch (Exception e) {
            return 0xff000000 | ((r << 16) + (g << 8) + b);
        }
    }

    // 双线性采样从Int数组
    public static int bilinearArgb(int[] inArray, int width, int height, double x, double y) {
        // With the flag set, the result only compares x with width-1: 1 when greater, 0 when
        // equal, -1 when less.
        boolean e = Matrix.flag;
        if (e)
            return x > width - 1 ? 1 : x == width - 1 ? 0 : -1;
        // Interpolation needs both x+1 and y+1 inside the image, so x must be below width-1 and y
        // below height-1. A coordinate of exactly 0.0 also takes the single-pixel path below.
        if (!(x >= width - 1) && !(y >= height - 1) && x != 0.0 && y != 0.0) {
            int r = 0, g = 0, b = 0;
            try {
                int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                int pix00 = inArray[y0 * width + x0];
                int pix10 = inArray[y0 * width + x1];
                int pix01 = inArray[y1 * width + x0];
                int pix11 = inArray[y1 * width + x1];
                double dx = x - x0;
                double dy = y - y0;
                int r00 = (pix00 & 16711680) >> 16, g00 = (pix00 & 65280) >> 8, b00 = pix00 & 255;
                int r10 = (pix10 & 16711680) >> 16, g10 = (pix10 & 65280) >> 8, b10 = pix10 & 255;
                int r01 = (pix01 & 16711680) >> 16, g01 = (pix01 & 65280) >> 8, b01 = pix01 & 255;
                int r11 = (pix11 & 16711680) >> 16, g11 = (pix11 & 65280) >> 8, b11 = pix11 & 255;
                // The bilinear blend in expanded form. With r00=100, r10=200, dx=0.5 and dy=0 this
                // gives 100 + 0.5*100 = 150; the cast truncates.
                r = (int) ((r10 - r00) * dx + (r01 - r00) * dy + (r11 + r00 - r10 - r01) * dx * dy + r00);
                g = (int) ((g10 - g00) * dx + (g01 - g00) * dy + (g11 + g00 - g10 - g01) * dx * dy + g00);
                b = (int) ((b10 - b00) * dx + (b01 - b00) * dy + (b11 + b00 - b10 - b01) * dx * dy + b00);
            } catch (Exception ex) {
            }
            // The source alpha is dropped and alpha is forced opaque. If a corner read threw, r, g
            // and b are still 0 and the result is opaque black.
            return (r << 16) + (g << 8) + b | 0xff000000;
        }
        try {
            // Unlike the interior path, a failed read here returns 0, which has alpha 0. A
            // successful read keeps the stored pixel, alpha included.
            return (int) x < 0 || (int) x >= width ? 0 : inArray[(int) y * width + (int) x];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same blend as bilinearArgb, with each channel read through the accessor's getters. The
     * interior branch has no try, so anything the accessor throws there reaches the caller. Only
     * the single-pixel fallback maps exceptions to 0.
     */
    public static int bilinearFromAccessor(IntImage accessor, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        if (e)
            return x > width - 1 ? 1 : x == width - 1 ? 0 : -1;
        if (!(x >= width - 1) && !(y >= height - 1) && x != 0.0 && y != 0.0) {
            int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
            int r00 = accessor.getRed(x0, y0);
            int g00 = accessor.getGreen(x0, y0);
            int b00 = accessor.getBlue(x0, y0);
            int r10 = accessor.getRed(x1, y0);
            int g10 = accessor.getGreen(x1, y0);
            int b10 = accessor.getBlue(x1, y0);
            int r01 = accessor.getRed(x0, y1);
            int g01 = accessor.getGreen(x0, y1);
            int b01 = accessor.getBlue(x0, y1);
            int r11 = accessor.getRed(x1, y1);
            int g11 = accessor.getGreen(x1, y1);
            int b11 = accessor.getBlue(x1, y1);
            double dx = x - x0, dy = y - y0;
            return ((int) ((r10 - r00) * dx + (r01 - r00) * dy + (r11 + r00 - r10 - r01) * dx * dy + r00) << 16)
                    + ((int) ((g10 - g00) * dx + (g01 - g00) * dy + (g11 + g00 - g10 - g01) * dx * dy + g00) << 8)
                    + (int) ((b10 - b00) * dx + (b01 - b00) * dy + (b11 + b00 - b10 - b01) * dx * dy + b00)
                    | 0xff000000;
        }
        try {
            // Reads the pixel at the truncated coordinates as the accessor returns it.
            return accessor.getPixel((int) x, (int) y);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns {r, g, b} from the raster, and any exception yields {0, 0, 0}. With the flag set, no
     * blending is done and the pixel is read at column -1, 0 or 1 (the comparison of x with
     * width-1) and row (int) y.
     */
    public static int[] bilinearRaster(Raster accessor, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        int col = x > width - 1 ? 1 : x == width - 1 ? 0 : -1;
        if (!e) {
            if (!(x >= width - 1) && !(y >= height - 1) && x != 0.0 && y != 0.0) {
                try {
                    int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                    // Each sample array has room for three bands only, so the raster is expected
                    // to carry three bands per pixel.
                    int[] pix00 = accessor.getPixel(x0, y0, new int[3]);
                    int[] pix10 = accessor.getPixel(x1, y0, new int[3]);
                    int[] pix01 = accessor.getPixel(x0, y1, new int[3]);
                    int[] pix11 = accessor.getPixel(x1, y1, new int[3]);
                    int r00 = pix00[0];
                    int g00 = pix00[1];
                    int b00 = pix00[2];
                    int r10 = pix10[0], g10 = pix10[1], b10 = pix10[2];
                    int r01 = pix01[0], g01 = pix01[1], b01 = pix01[2];
                    int r11 = pix11[0], g11 = pix11[1], b11 = pix11[2];
                    double dx = x - x0;
                    double dy = y - y0;
                    int r = (int) ((r10 - r00) * dx + (r01 - r00) * dy + (r11 + r00 - r10 - r01) * dx * dy + r00);
                    int g = (int) ((g10 - g00) * dx + (g01 - g00) * dy + (g11 + g00 - g10 - g01) * dx * dy + g00);
                    int b = (int) ((b10 - b00) * dx + (b01 - b00) * dy + (b11 + b00 - b10 - b01) * dx * dy + b00);
                    return new int[]{r, g, b};
                } catch (Exception ex) {
                    return new int[]{0, 0, 0};
                }
            }
            // Reached only when the flag is clear and the point is not interior. The pixel is then
            // read at the truncated column.
            col = (int) x;
        }
        try {
            return accessor.getPixel(col, (int) y, new int[3]);
        } catch (Exception ex) {
            return new int[]{0, 0, 0};
        }
    }

    /**
     * Single-channel version: each char is treated as one 0..65535 sample and blended as a whole.
     * The truncated result is returned as an int.
     */
    public static int bilinearChars(char[] inArray, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        if (e)
            return x > width - 1 ? 1 : x == width - 1 ? 0 : -1;
        if (!(x >= width - 1) && !(y >= height - 1) && x != 0.0 && y != 0.0) {
            try {
                int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                int pix00 = inArray[y0 * width + x0];
                int pix10 = inArray[y0 * width + x1];
                int pix01 = inArray[y1 * width + x0];
                int pix11 = inArray[y1 * width + x1];
                double dx = x - x0;
                double dy = y - y0;
                return (int) ((pix10 - pix00) * dx + (pix01 - pix00) * dy + (pix11 + pix00 - pix10 - pix01) * dx * dy + pix00);
            } catch (Exception ex) {
                return 0;
            }
        }
        try {
            return (int) x < 0 || (int) x >= width ? 0 : inArray[(int) y * width + (int) x];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same as bilinearArgb, with the bounds taken from the image and corners read with getRGB.
     */
    public static int bilinearRgb(BufferedImage inImage, double x, double y) {
        boolean e = Matrix.flag;
        double maxX = inImage.getWidth() - 1;
        if (e)
            return x > maxX ? 1 : x == maxX ? 0 : -1;
        if (!(x >= maxX) && !(y >= inImage.getHeight() - 1) && x != 0.0 && y != 0.0) {
            int r = 0, g = 0, b = 0;
            try {
                int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                int pix00 = inImage.getRGB(x0, y0);
                int pix10 = inImage.getRGB(x1, y0);
                int pix01 = inImage.getRGB(x0, y1);
                int pix11 = inImage.getRGB(x1, y1);
                double dx = x - x0;
                double dy = y - y0;
                int r00 = (pix00 & 16711680) >> 16, g00 = (pix00 & 65280) >> 8, b00 = pix00 & 255;
                int r10 = (pix10 & 16711680) >> 16, g10 = (pix10 & 65280) >> 8, b10 = pix10 & 255;
                int r01 = (pix01 & 16711680) >> 16, g01 = (pix01 & 65280) >> 8, b01 = pix01 & 255;
                int r11 = (pix11 & 16711680) >> 16, g11 = (pix11 & 65280) >> 8, b11 = pix11 & 255;
                r = (int) ((r10 - r00) * dx + (r01 - r00) * dy + (r11 + r00 - r10 - r01) * dx * dy + r00);
                g = (int) ((g10 - g00) * dx + (g01 - g00) * dy + (g11 + g00 - g10 - g01) * dx * dy + g00);
                b = (int) ((b10 - b00) * dx + (b01 - b00) * dy + (b11 + b00 - b10 - b01) * dx * dy + b00);
            } catch (Exception ex) {
            }
            return (r << 16) + (g << 8) + b | 0xff000000;
        }
        try {
            return inImage.getRGB((int) x, (int) y);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns brightness in 0..1: each corner's r+g+b (0..765) is blended and the result is
     * divided by 765.
     */
    public static double bilinearIntensity(BufferedImage image, double x, double y) {
        boolean e = Matrix.flag;
        double maxX = image.getWidth() - 1;
        // pix is preset to the comparison result so that with the flag set it is decoded as a
        // pixel on the last line. -1 is all ones, giving 765/765 = 1.0; 0 gives 0.0; 1 gives
        // 1/765.
        int pix = x > maxX ? 1 : x == maxX ? 0 : -1;
        if (!e) {
            if (!(x >= maxX) && !(y >= image.getHeight() - 1) && x != 0.0 && y != 0.0) {
                double sum = 0.0;
                try {
                    int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                    double dx = x - x0;
                    double dy = y - y0;
                    int r00 = image.getRGB(x0, y0);
                    r00 = ((r00 & 16711680) >> 16) + ((r00 & 65280) >> 8) + (r00 & 255);
                    int r10 = image.getRGB(x1, y0);
                    r10 = ((r10 & 16711680) >> 16) + ((r10 & 65280) >> 8) + (r10 & 255);
                    int r01 = image.getRGB(x0, y1);
                    r01 = ((r01 & 16711680) >> 16) + ((r01 & 65280) >> 8) + (r01 & 255);
                    int r11 = image.getRGB(x1, y1);
                    r11 = ((r11 & 16711680) >> 16) + ((r11 & 65280) >> 8) + (r11 & 255);
                    sum = (r10 - r00) * dx + (r01 - r00) * dy + (r11 + r00 - r10 - r01) * dx * dy + r00;
                } catch (Exception ex) {
                }
                // If a corner read threw, sum stays 0 and the result is 0.0.
                return sum / (255.0 * 3.0);
            }
            try {
                pix = image.getRGB((int) x, (int) y);
            } catch (Exception ex) {
                return 0.0;
            }
        }
        // Shared by the flag path and the single-pixel fallback; both decode pix as a packed RGB
        // value.
        return (((pix & 16711680) >> 16) + ((pix & 65280) >> 8) + (pix & 255)) / (255.0 * 3.0);
    }

    /**
     * A 4x4 kernel blend over packed ARGB ints. Inside the border each channel is blended as a
     * square, then square-rooted and rounded; near the border the call is passed to bilinearArgb.
     */
    public static int bicubicArgb(int[] data, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        // With the flag set, the result only compares x with 1.0: -1 below, 0 equal, 1 above.
        if (e)
            return x < 1.0 ? -1 : x == 1.0 ? 0 : 1;
        // The window spans floor-1 to floor+2, so x must be at least 1 and below width-2, and y
        // likewise. These bounds keep all 16 array reads inside the image.
        if (!(x < 1.0) && !(x >= width - 2) && !(y < 1.0) && !(y >= height - 2)) {
            int x1, y1;
            int pixel, byPix, bgPix, brPix;
            // Picks the row for the fractional parts. x=5.35 and y=2.71 give xBin 17 and yBin 35,
            // so the row is 1767. The fractions must lie in [0,1) for the index to stay in
            // 0..2499.
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            int index = 0;
            // For x at least 1, truncation equals floor, so x1 is floor(x)-1, the leftmost tap.
            x1 = (int) (x - 1.0);
            y1 = (int) (y - 1.0);
            double sumr = 0.0, sumg = 0.0, sumb = 0.0;
            for (int y2 = y1; y2 < y1 + 4; y2++)
                for (int x2 = x1; x2 < x1 + 4; x2++) {
                    pixel = data[y2 * width + x2];
                    brPix = (pixel & 16711680) >> 16;
                    // Weights are applied to the square of the channel value, so the blend works
                    // on squared intensity. The square root below brings the result back to the
                    // 0..255 scale.
                    sumr += brPix * brPix * cof[index];
                    bgPix = (pixel & 65280) >> 8;
                    sumg += bgPix * bgPix * cof[index];
                    byPix = pixel & 255;
                    sumb += byPix * byPix * cof[index];
                    index++;
                }
            // The negative outer weights can push a sum below zero, where sqrt would give NaN. Any
            // sum below 0.25 would round to 0 anyway, so it is cut to 0.
            sumr = (sumr < 0.25) ? 0.0 : Math.sqrt(sumr);
            sumg = (sumg < 0.25) ? 0.0 : Math.sqrt(sumg);
            sumb = (sumb < 0.25) ? 0.0 : Math.sqrt(sumb);
            // Adds 0.5 so the int cast rounds, and caps at 255. A sum of 40000 gives sqrt 200,
            // then 200.5, then 200.
            sumr = (sumr > 254.5) ? 255.0 : sumr + 0.5;
            sumg = (sumg > 254.5) ? 255.0 : sumg + 0.5;
            sumb = (sumb > 254.5) ? 255.0 : sumb + 0.5;
            return (int) sumr << 16 | (int) sumg << 8 | (int) sumb | 0xff000000;
        }
        // Points outside the 4x4 window bounds go to the bilinear sampler, which has its own
        // border handling.
        return bilinearArgb(data, width, height, x, y);
    }

    /**
     * Same squared 4x4 blend as bicubicArgb, with width, height and channels read through the
     * accessor. Near the border the call goes to bilinearFromAccessor.
     */
    public static int bicubicFromAccessor(IntImage accessor, double x, double y) {
        boolean e = Matrix.flag;
        int width = accessor.getWidth(), height = accessor.getHeight();
        if (e)
            return x < 1.0 ? -1 : x == 1.0 ? 0 : 1;
        if (!(x < 1.0) && !(x >= width - 2) && !(y < 1.0) && !(y >= height - 2)) {
            int x1, y1;
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            int index = 0;
            x1 = (int) (x - 1.0);
            y1 = (int) (y - 1.0);
            double sumr = 0.0, sumg = 0.0, sumb = 0.0;
            int r, b;
            for (int y2 = y1; y2 < y1 + 4; y2++)
                for (int x2 = x1; x2 < x1 + 4; x2++) {
                    r = accessor.getRed(x2, y2);
                    sumr += r * r * cof[index];
                    // b briefly holds the green value here; it is added only to sumg before being
                    // overwritten by blue.
                    b = accessor.getGreen(x2, y2);
                    sumg += b * b * cof[index];
                    b = accessor.getBlue(x2, y2);
                    sumb += b * b * cof[index];
                    index++;
                }
            sumr = (sumr < 0.25) ? 0.0 : Math.sqrt(sumr);
            sumg = (sumg < 0.25) ? 0.0 : Math.sqrt(sumg);
            sumb = (sumb < 0.25) ? 0.0 : Math.sqrt(sumb);

            sumr = (sumr > 254.5) ? 255.0 : sumr + 0.5;
            sumg = (sumg > 254.5) ? 255.0 : sumg + 0.5;
            sumb = (sumb > 254.5) ? 255.0 : sumb + 0.5;
            return 0xff000000 | (int) sumr << 16 | (int) sumg << 8 | (int) sumb;
        }
        return bilinearFromAccessor(accessor, width, height, x, y);
    }

    /**
     * Unlike lanczosRgb, there is no border check and no fallback. The whole window from floor-1
     * to floor+2 in both axes must lie inside inImage, and x and y must be at least 1.
     */
    public static int bicubicRgb(BufferedImage inImage, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        int pixel;
        // The row is looked up before the flag test, so the fractional parts must give an index in
        // 0..2499 even when the flag is set.
        float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
        // with the flag set no sample is read and every channel ends at 254
        if (e)
            return 0xfffefefe;
        int index = 0, x1, y1;
        x1 = (int) (x - 1.0);
        y1 = (int) (y - 1.0);
        double sumr = 0.0, sumg = 0.0, sumb = 0.0;
        for (int y2 = y1, byPix, bgPix, brPix; y2 < y1 + 4; y2++)
            for (int x2 = x1; x2 < x1 + 4; x2++) {
                pixel = inImage.getRGB(x2, y2);
                brPix = (pixel & 16711680) >> 16;
                sumr += brPix * brPix * cof[index];
                bgPix = (pixel & 65280) >> 8;
                sumg += bgPix * bgPix * cof[index];
                byPix = pixel & 255;
                sumb += byPix * byPix * cof[index];
                index++;
            }
        sumr = (sumr < 0.25) ? 0.0 : Math.sqrt(sumr);
        sumg = (sumg < 0.25) ? 0.0 : Math.sqrt(sumg);
        sumb = (sumb < 0.25) ? 0.0 : Math.sqrt(sumb);
        sumr = (sumr > 254.5) ? 255.0 : sumr + 0.5;
        sumg = (sumg > 254.5) ? 255.0 : sumg + 0.5;
        sumb = (sumb > 254.5) ? 255.0 : sumb + 0.5;
        return 0xff000000 | (int) sumr << 16 | (int) sumg << 8 | (int) sumb;
    }

    /**
     * 16-bit blend: each short is read as unsigned through & 0xffff. The truncated result is cast
     * back to short, so 40000 is stored as -25536, and callers recover 40000 with & 0xffff. Any
     * exception in the interior leaves {0, 0, 0}.
     */
    public static short[] bilinearShorts(ShortImage accessor, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        int col = x > width - 1 ? 1 : x == width - 1 ? 0 : -1;
        if (!e) {
            if (!(x >= width - 1) && !(y >= height - 1) && x != 0.0 && y != 0.0) {
                short r = 0, g = 0, b = 0;
                try {
                    int x0 = (int) x, y0 = (int) y, x1 = x0 + 1, y1 = y0 + 1;
                    short r00 = accessor.getRed(x0, y0);
                    short g00 = accessor.getGreen(x0, y0);
                    short b00 = accessor.getBlue(x0, y0);
                    short r10 = accessor.getRed(x1, y0);
                    short g10 = accessor.getGreen(x1, y0);
                    short b10 = accessor.getBlue(x1, y0);
                    short r01 = accessor.getRed(x0, y1);
                    short g01 = accessor.getGreen(x0, y1);
                    short b01 = accessor.getBlue(x0, y1);
                    short r11 = accessor.getRed(x1, y1);
                    short g11 = accessor.getGreen(x1, y1);
                    short b11 = accessor.getBlue(x1, y1);
                    double dx = x - x0;
                    double dy = y - y0;
                    r = (short) (int) (((r10 & 0xffff) - (r00 & 0xffff)) * dx + ((r01 & 0xffff) - (r00 & 0xffff)) * dy + ((r11 & 0xffff) + (r00 & 0xffff) - (r10 & 0xffff) - (r01 & 0xffff)) * dx * dy + (r00 & 0xffff));
                    g = (short) (int) (((g10 & 0xffff) - (g00 & 0xffff)) * dx + ((g01 & 0xffff) - (g00 & 0xffff)) * dy + ((g11 & 0xffff) + (g00 & 0xffff) - (g10 & 0xffff) - (g01 & 0xffff)) * dx * dy + (g00 & 0xffff));
                    b = (short) (int) (((b10 & 0xffff) - (b00 & 0xffff)) * dx + ((b01 & 0xffff) - (b00 & 0xffff)) * dy + ((b11 & 0xffff) + (b00 & 0xffff) - (b10 & 0xffff) - (b01 & 0xffff)) * dx * dy + (b00 & 0xffff));
                } catch (Exception ex) {
                }
                return new short[]{r, g, b};
            }
            col = (int) x;
        }
        try {
            return accessor.getPixel(col, (int) y);
        } catch (Exception ex) {
            return new short[]{0, 0, 0};
        }
    }


    /**
     * A 4x4 blend of 16-bit channels, done directly rather than on squares. Near the border the
     * call goes to bilinearShorts.
     */
    public static short[] bicubicShorts(ShortImage accessor, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        if (e) {
            // With the flag set and x above 1, bilinearShorts runs in its own flag mode and reads
            // the pixel at column -1, 0 or 1. Otherwise the result is {0, 0, 0}.
            if (!(x <= 1.0))
                return bilinearShorts(accessor, width, height, x, y);
            // the weight row is still looked up, but no sample is read
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            return new short[]{0, 0, 0};
        }
        if (!(x < 1.0) && !(x >= width - 2) && !(y < 1.0) && !(y >= height - 2)) {
            int x1, y1;
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            int index = 0;
            x1 = (int) (x - 1.0);
            y1 = (int) (y - 1.0);
            double sumr = 0.0, sumg = 0.0, sumb = 0.0;
            for (int y2 = y1; y2 < y1 + 4; y2++)
                for (int x2 = x1; x2 < x1 + 4; x2++) {
                    // Each short is read as unsigned 0..65535 before weighting.
                    sumr += (accessor.getRed(x2, y2) & 0xffff) * cof[index];
                    sumg += (accessor.getGreen(x2, y2) & 0xffff) * cof[index];
                    sumb += (accessor.getBlue(x2, y2) & 0xffff) * cof[index];
                    index++;
                }
            // The negative outer weights can make a sum negative, so each channel is clamped to
            // 0..65535 before the cast.
            sumr = (sumr < 0.0) ? 0.0 : sumr;
            sumg = (sumg < 0.0) ? 0.0 : sumg;
            sumb = (sumb < 0.0) ? 0.0 : sumb;
            sumr = (sumr > 65535.0) ? 65535.0 : sumr;
            sumg = (sumg > 65535.0) ? 65535.0 : sumg;
            sumb = (sumb > 65535.0) ? 65535.0 : sumb;
            // Truncates without rounding; 65535 stored as a short reads back as 65535 under &
            // 0xffff.
            return new short[]{(short) (int) sumr, (short) (int) sumg, (short) (int) sumb};
        }
        return bilinearShorts(accessor, width, height, x, y);
    }

    /**
     * Squared 4x4 blend of single-channel char samples, clamped to 0..maxValue16. Near the border
     * the call goes to bilinearChars.
     */
    public static int bicubicChars(char[] inArray, int width, int height, double x, double y) {
        boolean e = Matrix.flag;
        if (e)
            return x < 1.0 ? -1 : x == 1.0 ? 0 : 1;
        if (!(x < 1.0) && !(x >= width - 2) && !(y < 1.0) && !(y >= height - 2)) {
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            double sum = 0.0;
            int index = 0, x1, y1;
            x1 = (int) (x - 1.0);
            y1 = (int) (y - 1.0);
            for (int y2 = y1; y2 < y1 + 4; y2++)
                for (int x2 = x1; x2 < x1 + 4; x2++) {
                    char pixel = inArray[y2 * width + x2];
                    sum += pixel * cof[index] * pixel;
                    index++;
                }
            // A negative sum gives NaN here, and Java casts NaN to int 0, so such a sample comes
            // out as 0. No 0.5 is added, so the result is truncated rather than rounded.
            sum = Math.sqrt(sum);
            int s = (int) sum;
            s = (s < 0) ? 0 : s;
            return (s > maxValue16) ? maxValue16 : s;
        }
        return bilinearChars(inArray, width, height, x, y);
    }

    /**
     * The caller chooses the four columns, the four rows and the weight row index, so border
     * handling and matching the row to the sub-pixel offset are up to it. The index is yBin*50 +
     * xBin, as for getWeightRow.
     */
    public static int lanczosWindowRgb(BufferedImage inImage, int[] colSamples, int[] rowSamples, int index) {
        boolean e = Matrix.flag;
        int pixel;
        float[] cof = weights4x4[index];
        // with the flag set no sample is read and every channel ends at 254
        if (e)
            return 0xfffefefe;
        int index_ = 0;
        double sumr = 0.0, sumg = 0.0, sumb = 0.0;
        for (int y2 = 0; y2 < 4; y2++)
            for (int x2 = 0; x2 < 4; x2++) {
                // colSamples varies along the inner loop, which matches the y-major order of a
                // weight row: weight y2*4+x2 goes with (colSamples[x2], rowSamples[y2]).
                pixel = inImage.getRGB(colSamples[x2], rowSamples[y2]);
                sumr += ((pixel & 16711680) >> 16) * ((pixel & 16711680) >> 16) * cof[index_];
                sumg += ((pixel & 65280) >> 8) * ((pixel & 65280) >> 8) * cof[index_];
                sumb += (pixel & 255) * (pixel & 255) * cof[index_];
                index_++;
            }
        sumr = (sumr < 0.25) ? 0.0 : Math.sqrt(sumr);
        sumg = (sumg < 0.25) ? 0.0 : Math.sqrt(sumg);
        sumb = (sumb < 0.25) ? 0.0 : Math.sqrt(sumb);
        sumr = (sumr > 254.5) ? 255.0 : sumr + 0.5;
        sumg = (sumg > 254.5) ? 255.0 : sumg + 0.5;
        sumb = (sumb > 254.5) ? 255.0 : sumb + 0.5;
        return (int) sumr << 16 | (int) sumg << 8 | (int) sumb | 0xff000000;
    }


    /**
     * A linear 16-bit blend over caller-chosen columns and rows, using weight row index. It
     * mirrors lanczosWindowRgb but does not square the values.
     */
    public static short[] lanczosWindowShorts(ShortImage accessor, int[] colSamples, int[] rowSamples, int index) {
        boolean e = Matrix.flag;
        float[] cweights = weights4x4[index];
        int k = 0;
        double r = 0.0, g = 0.0, b = 0.0;
        short[] rgb = new short[3];
        // with the flag set no sample is read and every channel ends at 65534
        if (e) {
            rgb[0] = (short) 65534;
            rgb[1] = (short) 65534;
            rgb[2] = (short) 65534;
            return rgb;
        }
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++) {
                // rgb is replaced by each array getPixel returns, so the sized array made above is
                // used only in the flag path.
                rgb = accessor.getPixel(colSamples[col], rowSamples[row]);
                r += (rgb[0] & 0xffff) * cweights[k];
                g += (rgb[1] & 0xffff) * cweights[k];
                b += (rgb[2] & 0xffff) * cweights[k];
                k++;
            }
        // A sum below 0.25 would round to 0, and negative sums from the outer weights are clamped
        // there too.
        r = (r < 0.25) ? 0.0 : r;
        g = (g < 0.25) ? 0.0 : g;
        b = (b < 0.25) ? 0.0 : b;
        // Adds 0.5 so the cast rounds, and caps at 65535. A sum of 1000.6 becomes 1001.
        r = (r > 65534.5) ? 65535.0 : r + 0.5;
        g = (g > 65534.5) ? 65535.0 : g + 0.5;
        b = (b > 65534.5) ? 65535.0 : b + 0.5;
        // The result is written into the array the last getPixel call returned and that same array
        // is returned.
        rgb[0] = (short) (int) r;
        rgb[1] = (short) (int) g;
        rgb[2] = (short) (int) b;
        return rgb;
    }

    /**
     * Returns brightness in 0..1 from a 2x2 squared-sinc blend of r+g+b. Outside the allowed range
     * the call goes to bilinearIntensity.
     */
    public static double sincIntensity(BufferedImage inImage, double x, double y) {
        boolean e = Matrix.flag;
        // With the flag set, x itself is returned unchanged.
        if (e)
            return x;
        // Because > is used here rather than >=, x may equal width-2 exactly. The window covers
        // floor to floor+1 on each axis, which still fits, and y follows the same rule.
        if (!(x < 0.0) && !(x > inImage.getWidth() - 2) && !(y < 0.0) && !(y > inImage.getHeight() - 2)) {
            int pixel;
            int index = 0;
            double[] cof = weights2x2[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            double hereSum = 0.0;
            // x1 and y1 sit two past the floor, so both loops visit floor and floor+1 only.
            int x1 = (int) x + 2, y1 = (int) y + 2;
            for (int y2 = y1 - 2; y2 < y1; y2++)
                for (int x2 = x1 - 2; x2 < x1; x2++) {
                    pixel = inImage.getRGB(x2, y2);
                    // The weights already include the 1/765 factor and are never negative, so the
                    // sum starts at 0 and reaches 1.0 for white.
                    hereSum += cof[index++] * (((pixel & 0xff0000) >> 16) + ((pixel & 65280) >> 8) + (pixel & 255));
                }
            // Float rounding can lift a white patch just above 1, so the result is capped at 1.0.
            return (hereSum > 1.0) ? 1.0 : hereSum;
        }
        return bilinearIntensity(inImage, x, y);
    }

    /**
     * Same 2x2 brightness blend as sincIntensity, but the samples come from the raster's 16-bit
     * data elements.
     */
    public static double sincRasterIntensity(BufferedImage inImage, double x, double y) {
        boolean e = Matrix.flag;
        // getData copies the image into a new Raster, and this happens on every call, before the
        // flag test.
        Raster rgbRaster = inImage.getData();
        if (e)
            return x;
        if (!(x < 0.0) && !(x > inImage.getWidth() - 2) && !(y < 0.0) && !(y > inImage.getHeight() - 2)) {
            int index = 0;
            double[] cof = weights2x2[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            double hereSum = 0.0;
            int x1 = (int) x + 2;
            int y1 = (int) y + 2;
            for (int y2 = y1 - 2; y2 < y1; y2++)
                for (int x2 = x1 - 2; x2 < x1; x2++) {
                    // The image's transfer type must be 16-bit, so that data elements arrive as
                    // short[], and each pixel needs at least three elements.
                    short[] pixel = (short[]) rgbRaster.getDataElements(x2, y2, null);
                    // Shifting each unsigned sample right by 8 maps 0..65535 to 0..255, so the
                    // 1/765 factor in the weights still scales the result to 0..1. For example
                    // 65535 becomes 255.
                    hereSum += (((pixel[0] & 0xffff) >> 8) + ((pixel[1] & 0xffff) >> 8) + ((pixel[2] & 0xffff) >> 8)) * cof[index++];
                }
            return (hereSum > 1.0) ? 1.0 : hereSum;
        }
        return bilinearIntensity(inImage, x, y);

    }

    /**
     * Same squared 4x4 blend as bicubicRgb, but the window bounds are checked against the image
     * first.
     */
    public static int lanczosRgb(BufferedImage inImage, double x, double y) {
        boolean e = Matrix.flag;
        if (e)
            return x < 1.0 ? -1 : x == 1.0 ? 0 : 1;
        if (!(x < 1.0) && !(x >= inImage.getWidth() - 2) && !(y < 1.0) && !(y >= inImage.getHeight() - 2)) {
            float[] cof = weights4x4[(int) ((x - (int) x) / 0.02) + (int) ((y - (int) y) / 0.02) * 50];
            int index = 0, x1 = (int) (x - 1.0), y1 = (int) (y - 1.0), pixel;
            double sumr = 0.0, sumg = 0.0, sumb = 0.0;
            for (int y2 = y1, byPix, bgPix, brPix; y2 < y1 + 4; y2++)
                for (int x2 = x1; x2 < x1 + 4; x2++) {
                    pixel = inImage.getRGB(x2, y2);
                    brPix = (pixel & 16711680) >> 16;
                    sumr += brPix * brPix * cof[index];
                    bgPix = (pixel & 65280) >> 8;
                    sumg += bgPix * bgPix * cof[index];
                    byPix = pixel & 255;
                    sumb += byPix * byPix * cof[index];
                    index++;
                }
            sumr = (sumr < 0.25) ? 0.0 : Math.sqrt(sumr);
            sumg = (sumg < 0.25) ? 0.0 : Math.sqrt(sumg);
            sumb = (sumb < 0.25) ? 0.0 : Math.sqrt(sumb);
            sumr = (sumr > 254.5) ? 255.0 : sumr + 0.5;
            sumg = (sumg > 254.5) ? 255.0 : sumg + 0.5;
            sumb = (sumb > 254.5) ? 255.0 : sumb + 0.5;
            return 0xff000000 | (int) sumr << 16 | (int) sumg << 8 | (int) sumb;

        }
        // Points too close to the border for the 4x4 window are blended bilinearly.
        return bilinearRgb(inImage, x, y);
    }
}
