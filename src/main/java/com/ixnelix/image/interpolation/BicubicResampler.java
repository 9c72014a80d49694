/*
 * Resamples images by sampling a 3×3 neighbourhood around a fractional position and blending it
 * with quadratic weights. It blends along each of the three rows in x, then blends the three row
 * results in y. sampleBicubic reads from a BufferedImage and sampleBicubicGrid from an IntImage.
 * Both share the channel extractors and quadraticBlend, which clamps each channel and forces
 * opaque alpha. main reads the image at args[0], fills a fixed 1400×700 RGB image by mapping every
 * output pixel back to source coordinates, and writes it to args[1].
 */
package com.ixnelix.image.interpolation;

import java.awt.image.BufferedImage;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;

public class BicubicResampler {
    /**
     * Masking before the shift drops the alpha byte, so the result stays in 0..255 even when alpha
     * sets the sign bit.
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

    // quadratic interpolation through three samples at -1, 0 and 1
    private static int quadraticBlend(int rgb0, int rgb1, int rgb2, double factor){
        // The weights are the Lagrange polynomials through -1, 0 and 1 and sum to 1. Factor 0
        // gives 0, 1, 0 and returns the middle sample, while factor 0.5 gives -0.125, 0.75 and
        // 0.375.
        double weight0 = 0.5 * factor * (factor - 1);
        double weight1 = 1 - factor * factor;
        double weight2 = 0.5 * factor * (factor + 1);
        int red = (int) (weight0*red(rgb0) + weight1*red(rgb1) + weight2*red(rgb2));
        int green = (int) (weight0 * green(rgb0) + weight1 * green(rgb1) + weight2 * green(rgb2));
        int blue = (int) (weight0 * blue(rgb0) + weight1 * blue(rgb1) + weight2 * blue(rgb2));

        // The negative weight can push a channel below 0 or above 255, so each channel is clamped;
        // the cast above has already truncated toward zero rather than rounded.
        red = (red>255 ? 255 : red);
        red = (red<0 ? 0 : red);
        green = (green>255 ? 255 : green);
        green = (green<0 ? 0 : green);
        blue = (blue>255 ? 255 : blue);
        blue = (blue<0 ? 0 : blue);
        // Alpha is set to 255 whatever the inputs carried.
        int rgb = (255 << 24) | (red << 16) | (green << 8) | blue ;
        return rgb;
    }
    /**
     * x0 and y0 are not clamped, so x and y must be non-negative and below the width and height;
     * deltaX and deltaY, in 0..1, then act as blend factors around the centre pixel.
     */
    public static int sampleBicubic(BufferedImage candidateImage, double x, double y){
        int width = candidateImage.getWidth();
        int height = candidateImage.getHeight();
        int x0 = (int) x; int y0 = (int) y;
        int x_1 = x0 - 1; int y_1 = y0 - 1;
        int x1 = x0 + 1; int y1 = y0 + 1;

        // neighbours outside the image are clamped to the border
        x_1 = (x_1 < 0 ? 0: x_1);
        y_1 = (y_1 < 0 ? 0: y_1);
        x1 = (x1>width-1 ? width-1 : x1);
        y1 = (y1>height-1 ? height-1 : y1);

        double deltaX = x - x0; double deltaY = y - y0;

        int rgb_11 = candidateImage.getRGB(x_1, y_1);
        int rgb_10 = candidateImage.getRGB(x_1, y0);
        int rgb_11_ = candidateImage.getRGB(x0, y_1);
        int rgb_10_ = candidateImage.getRGB(x0, y0);
        int rgb_11__ = candidateImage.getRGB(x1, y_1);
        int rgb_10__ = candidateImage.getRGB(x1, y0);
        // rgba1 and rgba2 are the x-blends of rows y_1 and y0, and rgba3 below is row y1; the
        // final blend over deltaY takes the three rows in top-to-bottom order.
        int rgba1 = quadraticBlend(rgb_11, rgb_11_, rgb_11__, deltaX);
        int rgba2 = quadraticBlend(rgb_10, rgb_10_, rgb_10__, deltaX);

        int rgb_01 = candidateImage.getRGB(x_1, y1);
        int rgb_01_ = candidateImage.getRGB(x0, y1);
        int rgb_01__ = candidateImage.getRGB(x1, y1);

        int rgba3 = quadraticBlend(rgb_01, rgb_01_, rgb_01__, deltaX);
        int rgb = quadraticBlend(rgba1, rgba2, rgba3, deltaY);
        return rgb;
    }

    /**
     * Same algorithm as sampleBicubic but reads pixels through IntImage.getPixel, so the clamping
     * and range requirements are identical.
     */
    public static int sampleBicubicGrid(IntImage grid, double x, double y){
        int width = grid.getWidth();
        int height = grid.getHeight();
        int x0 = (int) x; int y0 = (int) y;
        int x_1 = x0 - 1; int y_1 = y0 - 1;
        int x1 = x0 + 1; int y1 = y0 + 1;

        x_1 = (x_1 < 0 ? 0: x_1);
        y_1 = (y_1 < 0 ? 0: y_1);
        x1 = (x1>width-1 ? width-1 : x1);
        y1 = (y1>height-1 ? height-1 : y1);

        double deltaX = x - x0; double deltaY = y - y0;

        int rgb_11 = grid.getPixel(x_1, y_1);
        int rgb_10 = grid.getPixel(x_1, y0);
        int rgb_11_ = grid.getPixel(x0, y_1);
        int rgb_10_ = grid.getPixel(x0, y0);
        int rgb_11__ = grid.getPixel(x1, y_1);
        int rgb_10__ = grid.getPixel(x1, y0);
        int rgba1 = quadraticBlend(rgb_11, rgb_11_, rgb_11__, deltaX);
        int rgba2 = quadraticBlend(rgb_10, rgb_10_, rgb_10__, deltaX);

        int rgb_01 = grid.getPixel(x_1, y1);
        int rgb_01_ = grid.getPixel(x0, y1);
        int rgb_01__ = grid.getPixel(x1, y1);

        int rgba3 = quadraticBlend(rgb_01, rgb_01_, rgb_01__, deltaX);
        int rgb = quadraticBlend(rgba1, rgba2, rgba3, deltaY);
        return rgb;

    }
    // XOR-obfuscated string constants
    private static final String[]   stringTable   =  new String []  {
            decode(""),
            decode(""),
    };

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the
     * resulting string is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void main(String[] args) {
        String picPath = args[ 0 ];
        BicubicResampler bicubicResampler = new BicubicResampler();
        BufferedImage candidateImage = ImageIoUtil.readImage(picPath);

        int width = candidateImage.getWidth();
        int height = candidateImage.getHeight();

        // The output size is fixed regardless of the input, so the aspect ratio changes unless the
        // input is 2:1.
        int newWidth = 1400;
        int newHeight = 700;

        BufferedImage newImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);

        // Dividing an output coordinate by the scale maps it into the source. With a
        // 700-pixel-wide input, scaleX is 2, so output x = 5 samples source x = 2.5, and the last
        // column 1399 maps to 699.5, still inside the image.
        double scaleX = newWidth / (double) width;
        double scaleY = newHeight / (double) height;

        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                int rgb = bicubicResampler.sampleBicubic(candidateImage, x / scaleX, y / scaleY);
                newImage.setRGB(x, y, rgb);
            }
        }

        ImageIoUtil.writeImage(newImage, args[ 1 ]);
    }

}
