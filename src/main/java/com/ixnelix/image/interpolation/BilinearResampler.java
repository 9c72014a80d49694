/*
 * Resamples images by bilinear interpolation of the four pixels around a fractional position. Each
 * channel is rounded to the nearest integer and clamped to 0..255, and alpha is forced to 255.
 * sampleBilinear weights the four pixels by area coefficients. sampleBilinearDelta and
 * sampleBilinearGrid evaluate the same surface as a polynomial in deltaX and deltaY, the latter
 * reading from an IntImage instead of a BufferedImage. main reads the image at args[0], fills a
 * fixed 477×180 RGB image by mapping each output pixel back to source coordinates with
 * sampleBilinear, and writes it to args[1].
 */
package com.ixnelix.image.interpolation;

import java.awt.image.BufferedImage;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;

public class BilinearResampler {
    /**
     * x0 and y0 are not clamped, so x and y must be non-negative and below the width and height.
     * Only the +1 neighbours are clamped, which at the last column or row makes both neighbours
     * the same pixel.
     */
    public int sampleBilinear(BufferedImage candidateImage, double x, double y) {

        int width = candidateImage.getWidth();
        int height = candidateImage.getHeight();

        int x0 = (int) x; int y0 = (int) y;
        int x1 = x0 + 1; int y1 = y0 + 1;

        // neighbours past the edge are clamped to the last column/row
        x1 = (x1>width-1 ? width-1 : x1);
        y1 = (y1>height-1 ? height-1 : y1);

        double deltaX = x - x0; double deltaY = y - y0;

        // Names read x digit then y digit: rgb01 is (x0, y1) and rgb10 is (x1, y0).
        int rgb00 = candidateImage.getRGB(x0, y0);
        int rgb01 = candidateImage.getRGB(x0, y1);
        int rgb10 = candidateImage.getRGB(x1, y0);
        int rgb11 = candidateImage.getRGB(x1, y1);

        // The four area weights sum to 1. For deltaX = 0.25 and deltaY = 0.5 they are 0.375,
        // 0.375, 0.125 and 0.125, so the nearer column dominates.
        double coef00 = (1-deltaX) * (1-deltaY);
        double coef01 = (1-deltaX) * deltaY;
        double coef10 = deltaX * (1-deltaY);
        double coef11 = deltaX * deltaY;

        // Adding 0.5 before the cast rounds to nearest, since each weighted sum is non-negative
        // and the cast truncates.
        int red = (int) (coef00 * red(rgb00) + coef01 * red(rgb01) + coef10 * red(rgb10) + coef11 * red(rgb11) + 0.5);
        red = (red > 255 ? 255 : red);
                red = (red < 0 ? 0 : red);

        int green = (int) (coef00 * green(rgb00) + coef01 * green(rgb01) + coef10 * green(rgb10) + coef11 * green(rgb11) + 0.5);
        green = (green > 255 ? 255 : green);
        green =(green < 0 ? 0 : green);

        int blue = (int) (coef00 * blue(rgb00) + coef01 * blue(rgb01) +  coef10 * blue(rgb10) + coef11 * blue(rgb11) + 0.5);
        blue = (blue > 255 ? 255 : blue);
        blue = (blue < 0 ? 0 : blue);

        int rgb = (255 << 24) | (red << 16) | (green << 8) | blue;
        return rgb;
    }
    /**
     * Gives the same result as sampleBilinear but expands the blend as v00 + (v10 − v00)·dx + (v01
     * − v00)·dy + (v11 + v00 − v10 − v01)·dx·dy, which needs fewer multiplications per channel.
     */
    public int sampleBilinearDelta(BufferedImage candidateImage, double x, double y){
        int width = candidateImage.getWidth();
        int height = candidateImage.getHeight();

        int x0 = (int) x; int y0 = (int) y;
        int x1 = x0 + 1; int y1 = y0 + 1;

        x1 = (x1>width-1 ? width-1 : x1);
        y1 = (y1>height-1 ? height-1 : y1);

        double deltaX = x - x0; double deltaY = y - y0;

        int rgb00 = candidateImage.getRGB(x0, y0);
        int rgb01 = candidateImage.getRGB(x0, y1);
        int rgb10 = candidateImage.getRGB(x1, y0);
        int rgb11 = candidateImage.getRGB(x1, y1);

        // Take red 0 at (x0,y0), 100 at (x1,y0), and 0 and 100 in the next row. With deltaX = 0.25
        // this gives 25 + 0 + 0 + 0 + 0.5 = 25.5, so red is 25.
        int red = (int) ((red(rgb10) - red(rgb00)) * deltaX
                + (red(rgb01) - red(rgb00)) * deltaY
                + (red(rgb11) + red(rgb00) - red(rgb10) - red(rgb01)) * deltaX * deltaY
                + red(rgb00) + 0.5);
        red = (red>255 ? 255 : red);
        red = (red < 0 ? 0 : red);

        int green = (int) ((green(rgb10) - green(rgb00)) * deltaX
                + (green(rgb01) - green(rgb00)) * deltaY
                + (green(rgb11) + green(rgb00) - green(rgb10) - green(rgb01)) * deltaX * deltaY
                + green(rgb00) + 0.5);
        green = (green>255 ? 255 : green);
        green = (green < 0 ? 0 : green);
        int blue = (int) ((blue(rgb10) - blue(rgb00)) * deltaX
                + (blue(rgb01) - blue(rgb00)) * deltaY
                + (blue(rgb11) + blue(rgb00) - blue(rgb10) - blue(rgb01)) * deltaX * deltaY
                + blue(rgb00) + 0.5);
        blue = (blue>255 ? 255 : blue);
        blue = (blue < 0 ? 0 : blue);
        int rgb = (255 << 24) | (red << 16) | (green << 8) | blue;
        return rgb;
    }
    /**
     * Static counterpart of sampleBilinearDelta that reads through IntImage.getPixel, with the
     * same range requirement on x and y and the same edge clamping.
     */
    public static int sampleBilinearGrid(IntImage grid, double x, double y){
        int width = grid.getWidth();
        int height = grid.getHeight();
        int x0 = (int) x; int y0 = (int) y;
        int x1 = x0 + 1; int y1 = y0 + 1;

        x1 = (x1>width-1 ? width-1 : x1);
        y1 = (y1>height-1 ? height-1 : y1);

        double deltaX = x - x0; double deltaY = y - y0;

        int rgb00 = grid.getPixel(x0, y0);
        int rgb01 = grid.getPixel(x0, y1);
        int rgb10 = grid.getPixel(x1, y0);
        int rgb11 = grid.getPixel(x1, y1);

        int red = (int) ((red(rgb10) - red(rgb00)) * deltaX
                + (red(rgb01) - red(rgb00)) * deltaY
                + (red(rgb11) + red(rgb00) - red(rgb10) - red(rgb01)) * deltaX * deltaY
                + red(rgb00) + 0.5);
        red = (red>255 ? 255 : red);
        red = (red < 0 ? 0 : red);

        int green = (int) ((green(rgb10) - green(rgb00)) * deltaX
                + (green(rgb01) - green(rgb00)) * deltaY
                + (green(rgb11) + green(rgb00) - green(rgb10) - green(rgb01)) * deltaX * deltaY
                + green(rgb00) + 0.5);
        green = (green>255 ? 255 : green);
        green = (green < 0 ? 0 : green);
        int blue = (int) ((blue(rgb10) - blue(rgb00)) * deltaX
                + (blue(rgb01) - blue(rgb00)) * deltaY
                + (blue(rgb11) + blue(rgb00) - blue(rgb10) - blue(rgb01)) * deltaX * deltaY
                + blue(rgb00) + 0.5);
        blue = (blue>255 ? 255 : blue);
        blue = (blue < 0 ? 0 : blue);
        int rgb = (255 << 24) | (red << 16) | (green << 8) | blue;
        return rgb;
    }
    /**
     * The mask removes alpha before the shift, so each extractor returns a value in 0..255.
     */
    private static int red(int rgb){
        return (rgb & 0x00ff0000) >> 16;
    }

    private static int green(int rgb){
        return (rgb & 0x0000ff00) >> 8;
    }

    private static int blue(int rgb){
        return rgb & 0x000000ff;
    }

    // XOR-obfuscated string constants
    private static final String[]   stringTable   =  new String []  {
            decode(""),
            decode(""),
    };

    /**
     * Each character is XORed with a key picked by its index modulo 5, from a different set of
     * five values than BicubicResampler uses, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void main(String[] args) {
        BilinearResampler bilinearResampler = new BilinearResampler();
        BufferedImage candidateImage = ImageIoUtil.readImage(args[ 0 ]);

        int width = candidateImage.getWidth();
        int height = candidateImage.getHeight();

        // The target size is fixed, so the image is stretched independently on each axis to
        // 477×180.
        int newWidth = 477;
        int newHeight = 180;

        BufferedImage bufferedImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);

        // Output pixel x maps to source x / scaleX. For a 954-pixel-wide input, scaleX is 0.5, so
        // output x = 3 samples source x = 6, and the last output column 476 maps to 952, inside
        // the source.
        double scaleX = newWidth / (double) width;
        double scaleY = newHeight / (double) height;

        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                int rgb = bilinearResampler.sampleBilinear(candidateImage, x / scaleX, y / scaleY);
                bufferedImage.setRGB(x, y, rgb);
            }
        }

        ImageIoUtil.writeImage(bufferedImage, args[ 1 ]);
    }
}
