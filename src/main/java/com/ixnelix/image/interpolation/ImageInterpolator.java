/*
 * Samples images at fractional positions with cubic filters over 4×4 pixel neighbourhoods: packed
 * ARGB from a BufferedImage or an IntImage, and 16-bit RGB triples from a ShortImage. The bicubic
 * samplers work in two steps. Four horizontal passes through interpolateArgb or interpolateRgb16
 * cover the neighbourhood rows, then one vertical pass blends those four results, each pass
 * weighted by keysKernel. splineSample and fixedKernelSample instead build a 4×4 weight grid as
 * the outer product of per-axis weights and sum all sixteen pixels at once. Neighbour coordinates
 * are clamped at the image edges, which repeats the border pixels. main rescales an image file to
 * a fixed size with bicubicSample.
 */
package com.ixnelix.image.interpolation;

import java.awt.image.BufferedImage;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

public class ImageInterpolator {
    private static String[] strings;

    /**
     * Masking off the alpha byte before the shift keeps the result in 0..255; for an opaque pixel
     * the arithmetic shift would otherwise carry the sign bit and give a negative value.
     */
    private static double red(int argb) {
        return (argb & 0x00FF0000) >> 16;
    }

    private static double green(int argb) {
        return (argb & 0x0000FF00) >> 8;
    }

    private static double blue(int argb) {
        return argb & 0x000000FF;
    }

    /**
     * These four weights belong to the pixels at offsets −1, 0, +1 and +2 from the base. They sum
     * to 1 for any t; t = 0 gives 0, 1, 0, 0 and t = 0.5 gives −0.125, 0.625, 0.625, −0.125.
     */
    private static double weightPrev(double t) {
        return -t * (1 + t * (-2 + t));
    }

    private static double weightCurrent(double t) {
        return 1 + t * t * (-2 + t);
    }

    private static double weightNext(double t) {
        return t * (1 + t * (1 - t));
    }

    private static double weightNextNext(double t) {
        return t * t * (-1 + t);
    }

    private static double sinc(double x) {
        return x == 0.0d ? 1.0d : Math.sin(x * Math.PI) /
                (x * Math.PI);
    }

    /**
     * Equals 1 at 0 and 0 at 1 and beyond 2. For a fraction of 0.5 the four taps at 1.5, 0.5, 0.5,
     * 1.5 give 0.0625, 0.4375, 0.4375, 0.0625, which sum to 1.
     */
    private static double keysKernel(double arg) {
        arg = Math.abs(arg);
        if (arg < 1) return (2.5d * arg - 3.5d) * arg * arg + 1.0d;
        if (arg < 2) return arg * (4 + arg * (-2.5d + 0.5d * arg)) - 2;
        return 0.0d;
    }

    private static double[] cubicWeights(double fractionMain, double fractionOverlap) {
        double x = fractionMain, x2 = fractionOverlap;
        return new double[] {
                x * x2 * (-1 + x2 * (2 - x2)),
                (2 - x) * x2 * x2 * x2 + (x - 3) * x2 * x2 + 1,
                (x - 2) * x2 * x2 * x2 + (3 - 2 * x) * x2 * x2 + x * x2,
                x * (-1 + x2) * x2 * x2
        };
    }

    /**
     * v2 is the base pixel and the weights fall at distances fraction+1, fraction, fraction−1 and
     * fraction−2, so fraction 0 gives weights 0, 1, 0, 0 and returns v2's colour. The alpha of the
     * inputs is ignored and the result is always opaque.
     */
    private static int interpolateArgb(int v1, int v2, int v3, int v4, double fraction) {
        double[] weights = {keysKernel(fraction + 1.0d), keysKernel(fraction), keysKernel(fraction - 1.0d), keysKernel(fraction - 2.0d)};
        // Each channel is rounded by +0.5 and clamped to 0..255. The nested parentheses shift red
        // left by 8 twice and green once, and + binds tighter than |, so the alpha mask is ORed in
        // last.
        return (((int)Math.min(255.0d, Math.max(0.0d, red(v1)*weights[0] + red(v2)*weights[1] + red(v3)*weights[2] + red(v4)*weights[3] + 0.5d)) << 8) +
                (int)Math.min(255.0d, Math.max(0.0d, green(v1)*weights[0] + green(v2)*weights[1] + green(v3)*weights[2] + green(v4)*weights[3] + 0.5d)) << 8) +
                (int)Math.min(255.0d, Math.max(0.0d, blue(v1)*weights[0] + blue(v2)*weights[1] + blue(v3)*weights[2] + blue(v4)*weights[3] + 0.5d)) | 0xFF000000;
    }
    /**
     * Indices 0, 1 and 2 of each array are read as red, green and blue, and & 0xFFFF treats each
     * short as unsigned 0..65535.
     */
    private static short[] interpolateRgb16(short[] v1, short[] v2, short[] v3, short[] v4, double fraction) {
        double[] weights = {keysKernel(fraction + 1.0d), keysKernel(fraction), keysKernel(fraction - 1.0d), keysKernel(fraction - 2.0d)};
        int r = (int)((v1[0] & 0xFFFF) * weights[0] + (v2[0] & 0xFFFF) * weights[1] + (v3[0] & 0xFFFF) * weights[2] + (v4[0] & 0xFFFF) * weights[3] + 0.5d);
        int g = (int)((v1[1] & 0xFFFF) * weights[0] + (v2[1] & 0xFFFF) * weights[1] + (v3[1] & 0xFFFF) * weights[2] + (v4[1] & 0xFFFF) * weights[3] + 0.5d);
        int b = (int)((v1[2] & 0xFFFF) * weights[0] + (v2[2] & 0xFFFF) * weights[1] + (v3[2] & 0xFFFF) * weights[2] + (v4[2] & 0xFFFF) * weights[3] + 0.5d);
        // Clamping before the short cast keeps large sums from wrapping: 70000 would otherwise
        // come out as 4464.
        r = r > 65535 ? 65535 : r < 0 ? 0 : r;
        g = g > 65535 ? 65535 : g < 0 ? 0 : g;
        b = b > 65535 ? 65535 : b < 0 ? 0 : b;
        return new short[]{(short)(r & 0xFFFF), (short)(g & 0xFFFF), (short)(b & 0xFFFF)};
    }

    /**
     * x1 and y1 themselves are not clamped, so x must lie in [0, w) and y in [0, h); for such
     * values the int cast equals floor.
     */
    public static int bicubicSample(BufferedImage image, double x, double y) {
        int w = image.getWidth();
        int h = image.getHeight();
        int x1 = (int) x;
        int y1 = (int) y;
        // Compute neighbor coordinates
        int x0 = x1 - 1; if (x0 < 0) x0 = 0;
        // At x = w − 1.5 the base column is w − 2, so x2 is w − 1 and x3 is pulled back from w to
        // w − 1, repeating the border pixel.
        int x2 = x1 + 1; if (x2 > w - 1) x2 = w - 1;
        int x3 = x1 + 2; if (x3 > w - 1) x3 = w - 1;
        int y0 = y1 - 1; if (y0 < 0) y0 = 0;
        int y2 = y1 + 1; if (y2 > h - 1) y2 = h - 1;
        int y3 = y1 + 2; if (y3 > h - 1) y3 = h - 1;
        // Sample the 4 rows of the image and compute pixel values
        int row0 = interpolateArgb(image.getRGB(x0, y0), image.getRGB(x1, y0), image.getRGB(x2, y0), image.getRGB(x3, y0), x - x1);
        int row1 = interpolateArgb(image.getRGB(x0, y1), image.getRGB(x1, y1), image.getRGB(x2, y1), image.getRGB(x3, y1), x - x1);
        int row2 = interpolateArgb(image.getRGB(x0, y2), image.getRGB(x1, y2), image.getRGB(x2, y2), image.getRGB(x3, y2), x - x1);
        int row3 = interpolateArgb(image.getRGB(x0, y3), image.getRGB(x1, y3), image.getRGB(x2, y3), image.getRGB(x3, y3), x - x1);
        // The vertical pass treats the four row results as one column and blends them with the y
        // fraction.
        return interpolateArgb(row0, row1, row2, row3, y - y1);
    }

    /**
     * Does the same steps as bicubicSample, but reads packed values from grid.getPixel and treats
     * them as ARGB.
     */
    public static int bicubicSampleGrid(IntImage grid, double x, double y) {
        int w = grid.getWidth();
        int h = grid.getHeight();
        int x1 = (int) x;
        int y1 = (int) y;
        // Compute neighbor coordinates
        int x0 = x1 - 1; if (x0 < 0) x0 = 0;
        int x2 = x1 + 1; if (x2 > w - 1) x2 = w - 1;
        int x3 = x1 + 2; if (x3 > w - 1) x3 = w - 1;
        int y0 = y1 - 1; if (y0 < 0) y0 = 0;
        int y2 = y1 + 1; if (y2 > h - 1) y2 = h - 1;
        int y3 = y1 + 2; if (y3 > h - 1) y3 = h - 1;
        // Sample the 4 rows of the image and compute pixel values
        int row0 = interpolateArgb(grid.getPixel(x0, y0), grid.getPixel(x1, y0), grid.getPixel(x2, y0), grid.getPixel(x3, y0), x - x1);
        int row1 = interpolateArgb(grid.getPixel(x0, y1), grid.getPixel(x1, y1), grid.getPixel(x2, y1), grid.getPixel(x3, y1), x - x1);
        int row2 = interpolateArgb(grid.getPixel(x0, y2), grid.getPixel(x1, y2), grid.getPixel(x2, y2), grid.getPixel(x3, y2), x - x1);
        int row3 = interpolateArgb(grid.getPixel(x0, y3), grid.getPixel(x1, y3), grid.getPixel(x2, y3), grid.getPixel(x3, y3), x - x1);
        return interpolateArgb(row0, row1, row2, row3, y - y1);
    }


    /**
     * Does the same steps with interpolateRgb16. Each intermediate row result is a clamped 16-bit
     * triple.
     */
    public static short[] bicubicSampleRgb16(ShortImage image, double x, double y) {
        int w = image.getWidth();
        int h = image.getHeight();
        int x1 = (int) x;
        int y1 = (int) y;
        // Compute neighbor coordinates
        int x0 = x1 - 1; if (x0 < 0) x0 = 0;
        int x2 = x1 + 1; if (x2 > w - 1) x2 = w - 1;
        int x3 = x1 + 2; if (x3 > w - 1) x3 = w - 1;
        int y0 = y1 - 1; if (y0 < 0) y0 = 0;
        int y2 = y1 + 1; if (y2 > h - 1) y2 = h - 1;
        int y3 = y1 + 2; if (y3 > h - 1) y3 = h - 1;
        // Sample the 4 rows of the image and compute pixel values
        short[] row0 = interpolateRgb16(image.getPixel(x0, y0), image.getPixel(x1, y0), image.getPixel(x2, y0), image.getPixel(x3, y0), x - x1);
        short[] row1 = interpolateRgb16(image.getPixel(x0, y1), image.getPixel(x1, y1), image.getPixel(x2, y1), image.getPixel(x3, y1), x - x1);
        short[] row2 = interpolateRgb16(image.getPixel(x0, y2), image.getPixel(x1, y2), image.getPixel(x2, y2), image.getPixel(x3, y2), x - x1);
        short[] row3 = interpolateRgb16(image.getPixel(x0, y3), image.getPixel(x1, y3), image.getPixel(x2, y3), image.getPixel(x3, y3), x - x1);
        return interpolateRgb16(row0, row1, row2, row3, y - y1);
    }

    public static int splineSample(BufferedImage image, double x, double y) {
        // Limit to image size
        int w = image.getWidth();
        int h = image.getHeight();
        // Snap the base point to pixel boundary
        int x1 = (int) x;
        int y1 = (int) y;
        // Find array of x coordinates of points used in point computation
        // Check bounds to limit to image size
        int[] xs = new int[4];
        xs[0] = x1 - 1; if (xs[0] < 0) xs[0] = 0;
        xs[1] = x1; // not clamped
        xs[2] = x1 + 1; if (xs[2] > w - 1) xs[2] = w - 1;
        xs[3] = x1 + 2; if (xs[3] > w - 1) xs[3] = w - 1;
        // Find array of y coordinates of points used in point computation
        // Check bounds to limit to image size
        int[] ys = new int[4];
        ys[0] = y1 - 1; if (ys[0] < 0) ys[0] = 0;
        ys[1] = y1; // not clamped
        ys[2] = y1 + 1; if (ys[2] > h - 1) ys[2] = h - 1;
        ys[3] = y1 + 2; if (ys[3] > h - 1) ys[3] = h - 1;
        // Calculate weighting factors
        double fractionMainX = x - x1;
        double fractionMainY = y - y1;
        // For fractions of 0.5 on both axes, the middle four cells of the grid each get 0.625² ≈
        // 0.39 and the corner cells 0.0156; the sixteen weights sum to 1.
        double[] weightsX = {
                weightPrev(fractionMainX),
                weightCurrent(fractionMainX),
                weightNext(fractionMainX),
                weightNextNext(fractionMainX)
        };
        double[] weightsY = {
                weightPrev(fractionMainY),
                weightCurrent(fractionMainY),
                weightNext(fractionMainY),
                weightNextNext(fractionMainY)
        };
        // Outer-product 2D matrix of weights for x and y
        double[][] p = new double[4][4];
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 4; j++) {
                // The first index is the x tap, matching the p[xIdx][yIdx] lookups below.
                p[i][j] = weightsX[i]*weightsY[j];
            }
        }
        // Start at 0.5 so the truncation below rounds
        double r = 0.5d;
        double g = 0.5d;
        double b = 0.5d;
        // Compute linear combination
        for(int yIdx = 0; yIdx < 4; yIdx++) {
            for(int xIdx = 0; xIdx < 4; xIdx++) {
                int p0 = image.getRGB(xs[xIdx], ys[yIdx]);
                r += p[xIdx][yIdx]*red(p0);
                g += p[xIdx][yIdx]*green(p0);
                b += p[xIdx][yIdx]*blue(p0);
            }
        }
        // Negative weights can push a sum past the channel range. A row of 0, 255, 255, 0 with x
        // fraction 0.5 and y fraction 0 reaches 319.25 and is cut to 255.
        r = r > 255.0d ? 255.0d : r;
        g = g > 255.0d ? 255.0d : g;
        b = b > 255.0d ? 255.0d : b;
        r = r < 0.0d ? 0.0d : r;
        g = g < 0.0d ? 0.0d : g;
        b = b < 0.0d ? 0.0d : b;
        // Return ARGB int
        return ((int)(r)) << 8 << 8 | ((int)(g)) << 8 | ((int)(b)) | 0xFF000000;
    }

    public static int fixedKernelSample(BufferedImage image, double x, double y) {
        // Limit to image size
        int w = image.getWidth();
        int h = image.getHeight();
        // Snap the base point to pixel boundary
        int x1 = (int) x;
        int y1 = (int) y;
        // Find array of x coordinates of points used in point computation
        // Check bounds to limit to image size
        int[] xs = new int[4];
        xs[0] = x1 - 1; if (xs[0] < 0) xs[0] = 0;
        xs[1] = x1; // not clamped
        xs[2] = x1 + 1; if (xs[2] > w - 1) xs[2] = w - 1;
        xs[3] = x1 + 2; if (xs[3] > w - 1) xs[3] = w - 1;
        // Find array of y coordinates of points used in point computation
        // Check bounds to limit to image size
        int[] ys = new int[4];
        ys[0] = y1 - 1; if (ys[0] < 0) ys[0] = 0;
        ys[1] = y1; // not clamped
        ys[2] = y1 + 1; if (ys[2] > h - 1) ys[2] = h - 1;
        ys[3] = y1 + 2; if (ys[3] > h - 1) ys[3] = h - 1;
        // Calculate weighting factors
        double[] weightsX = new double[] {0.1, 0.4, 0.5, 0.0};
        double[] weightsY = new double[] {0.1, 0.4, 0.5, 0.0};
        // Outer-product 2D matrix of weights for x and y
        double[][] p = new double[4][4];
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 4; j++) {
                p[i][j] = weightsX[i]*weightsY[j];
            }
        }
        // Start at 0.5 so the truncation below rounds
        double r = 0.5d;
        double g = 0.5d;
        double b = 0.5d;
        // Compute linear combination
        for(int yIdx = 0; yIdx < 4; yIdx++) {
            for(int xIdx = 0; xIdx < 4; xIdx++) {
                int p0 = image.getRGB(xs[xIdx], ys[yIdx]);
                r += p[xIdx][yIdx]*red(p0);
                g += p[xIdx][yIdx]*green(p0);
                b += p[xIdx][yIdx]*blue(p0);
            }
        }
        r = r > 255.0d ? 255.0d : r;
        g = g > 255.0d ? 255.0d : g;
        b = b > 255.0d ? 255.0d : b;
        r = r < 0.0d ? 0.0d : r;
        g = g < 0.0d ? 0.0d : g;
        b = b < 0.0d ? 0.0d : b;
        // Return ARGB int
        return ((int)(r)) << 8 << 8 | ((int)(g)) << 8 | ((int)(b)) | 0xFF000000;
    }

    public static void main(String[] args) {
        new ImageInterpolator();
        // args[0] names the input file and args[1] the output file.
        BufferedImage image = ImageIoUtil.readImage(args[0]);
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = 1400;
        int newHeight = 700;
        BufferedImage scaledImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
        // Ratio of source size to output size. For a 2800-pixel-wide source it is 2.0, so output
        // column 10 samples source x = 20.0; the largest sample, (newWidth − 1)·ratio, stays below
        // width.
        double xFraction = (double)width / newWidth;
        double yFraction = (double)height / newHeight;
        for(int y = 0; y < newHeight; y++) {
            for(int x = 0; x < newWidth; x++) {
                scaledImage.setRGB(x, y, bicubicSample(image, x*xFraction, y*yFraction));
            }
        }
        ImageIoUtil.writeImage(scaledImage, args[1]);
    }

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Undoes the per-character XOR applied to the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
