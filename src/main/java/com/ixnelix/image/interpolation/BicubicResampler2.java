package com.ixnelix.image.interpolation;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;
import java.awt.image.BufferedImage;

/**
 * Implementation of Bicubic Interpolation Algorithm for Image resizing.
 */
public class BicubicResampler2 {
    /**
     * Extract red component from RGB color value.
     *
     * @param val RGB color value.
     * @return The red color component value.
     */
    private static int extractRed(int val) {
        return (val & 0x00ff0000) >> 16;
    }

    /**
     * Extract green component from RGB color value.
     *
     * @param val RGB color value.
     * @return The green color component value.
     */
    private static int extractGreen(int val) {
        return (val & 0x0000ff00) >> 8;
    }

    /**
     * Extract blue component from RGB color value.
     *
     * @param val RGB color value.
     * @return The blue component value.
     */
    private static int extractBlue(int val) {
        return (val & 0x000000ff);
    }

    /**
     * Helper function for cubic weight function.
     */
    private static double clampToZero(double num) {
        return (num > 0) ? num : 0;
    }

    /**
     * This is cubic weight function, refer to Bicubic Interpolation.
     */
    private static double cubicWeight(double x) {
        return (Math.pow(clampToZero(x + 2), 3) - 4
                * Math.pow(clampToZero(x + 1), 3) + 6
                * Math.pow(clampToZero(x), 3) - 4
                * Math.pow(clampToZero(x - 1), 3)) / 6;
    }

    /**
     * @param img Source image.
     * @param x   x coordinate in source image. The new position in horizontal axis.
     * @param y   y coordinate in source image. The new position in vertical axis.
     * @return RGB color value.
     */
    public static int sampleBicubic(BufferedImage img, double x, double y) {
        int width = img.getWidth();
        int height = img.getHeight();

        // Get target pixel location, in source image.
        int xTarget = (int) x;
        int yTarget = (int) y;

        // Get relative position of the pixel, refer to Bicubic Interpolation.
        // For non-negative coordinates x and y will be in the interval [0.0, 1.0).
        x -= xTarget;
        y -= yTarget;

        double resR = 0.5;
        double resG = 0.5;
        double resB = 0.5;
        for (int j = -1; j <= 2; j++)
            for (int i = -1; i <= 2; i++) {
                // Get new x coordinate of the pixel, which must be taken into account.
                int xNew = xTarget + i;
                int yNew = yTarget + j;
                xNew = (xNew < 0) ? 0 : xNew;
                yNew = (yNew < 0) ? 0 : yNew;
                if (xNew > width - 1)
                    xNew = width - 1;
                if (yNew > height - 1)
                    yNew = height - 1;
                int val = img.getRGB(xNew, yNew);

                double weightFactor = cubicWeight(i - x) * cubicWeight(j - y);

                resR = (resR + extractRed(val) * weightFactor);
                resG = (resG + extractGreen(val) * weightFactor);
                resB = (resB + extractBlue(val) * weightFactor);
            }

        // Finally calculate the destination pixel RGB value.
        resR = (resR > 255) ? 255 : ((int) resR);
        resR = (resR < 0) ? 0 : ((int) resR);

        resG = (resG > 255) ? 255 : ((int) resG);
        resG = (resG < 0) ? 0 : ((int) resG);

        resB = (resB > 255) ? 255 : ((int) resB);
        resB = (resB < 0) ? 0 : ((int) resB);

        int R = (int) resR;
        int G = (int) resG;
        int B = (int) resB;
        long flt = 255;
        return (int) (flt << 24) | ((R << 8) + G << 8) + B;
    }

    /**
     * @param img Source image.
     * @param x   x coordinate in source image. The new position in horizontal axis.
     * @param y   y coordinate in source image. The new position in vertical axis.
     * @return RGB color value.
     */
    public static int sampleBicubic(IntImage img, double x, double y) {
        int width = img.getWidth();
        int height = img.getHeight();

        // Get target pixel location, in source image.
        int xTarget = (int) x;
        int yTarget = (int) y;

        // Get relative position of the pixel, refer to Bicubic Interpolation.
        // For non-negative coordinates x and y will be in the interval [0.0, 1.0).
        x -= xTarget;
        y -= yTarget;

        double resR = 0.5;
        double resG = 0.5;
        double resB = 0.5;
        for (int j = -1; j <= 2; j++)
            for (int i = -1; i <= 2; i++) {
                // Get new x coordinate of the pixel, which must be taken into account.
                int xNew = xTarget + i;
                int yNew = yTarget + j;
                xNew = (xNew < 0) ? 0 : xNew;
                yNew = (yNew < 0) ? 0 : yNew;
                if (xNew > width - 1)
                    xNew = width - 1;
                if (yNew > height - 1)
                    yNew = height - 1;
                int val = img.getPixel(xNew, yNew);

                double weightFactor = cubicWeight(i - x) * cubicWeight(j - y);

                resR = (resR + extractRed(val) * weightFactor);
                resG = (resG + extractGreen(val) * weightFactor);
                resB = (resB + extractBlue(val) * weightFactor);
            }

        // Finally calculate the destination pixel RGB value.
        resR = (resR > 255) ? 255 : ((int) resR);
        resR = (resR < 0) ? 0 : ((int) resR);

        resG = (resG > 255) ? 255 : ((int) resG);
        resG = (resG < 0) ? 0 : ((int) resG);

        resB = (resB > 255) ? 255 : ((int) resB);
        resB = (resB < 0) ? 0 : ((int) resB);

        int R = (int) resR;
        int G = (int) resG;
        int B = (int) resB;
        long flt = 255;
        return (int) (flt << 24) | ((R << 8) + G << 8) + B;
    }

    public static void main(String[] args) {
        BicubicResampler2 res = new BicubicResampler2();

        BufferedImage input = ImageIoUtil.readImage(args[0]
        );
        int inputW = input.getWidth();
        int inputH = input.getHeight();
        int destW = 1400;
        int destH = 700;
        BufferedImage output = new BufferedImage(destW, destH,
                BufferedImage.TYPE_INT_RGB);

        // Calculate scale factor.
        double scaleHeight = inputH / (double) destH;
        double scaleWidth = inputW / (double) destW;

        for (int j = 0; j < destH; j++)
            for (int i = 0; i < destW; i++) {
                // Get new pixel color.
                int val = sampleBicubic(input, i * scaleWidth, j * scaleHeight);

                // Set to destination image.
                output.setRGB(i, j, val);
            }

        ImageIoUtil.writeImageVariantC(output, args[1]);
    }

    private static String[] strings;

    static {
        // Decode the XOR-encoded string constants.
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            chars[index] = ((char) (chars[index] ^ "zX;r\013"
                    .charAt(index % 5)));
            index++;
        }
        decoded[0] = new String(chars).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        while (index2 < length2) {
            chars2[index2] = ((char) (chars2[index2] ^ "zX;r\013"
                    .charAt(index2 % 5)));
            index2++;
        }
        decoded[1] = new String(chars2).intern();
        strings = decoded;
    }
}
