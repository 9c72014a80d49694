package com.ixnelix.image.interpolation;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import java.awt.image.BufferedImage;

/**
 * Implementation of Nearest Neighbor Interpolation Algorithm for Image resizing.
 */
public class NearestResampler {

    /**
     * @param img Source image.
     * @param x   Float x coordinate in source image.
     * @param y   Float y coordinate in source image.
     * @return RGB color value.
     */
    public int sampleNearest(BufferedImage img, double x, double y) {
        int width = img.getWidth();
        int height = img.getHeight();

        // Get target pixel location, in source image.
        int xTarget = (int) x;
        int yTarget = (int) y;

        // Get relative position of the pixel.
        x -= xTarget;
        y -= yTarget;

        int xc = (x < (0.5) ? xTarget : (xTarget + 1));
        int yc = (y < (0.5) ? yTarget : (yTarget + 1));

        if (xc > width - 1)
            xc = width - 1;
        if (yc > height - 1)
            yc = height - 1;

        return img.getRGB(xc, yc);
    }

    /**
     * @param img Source image.
     * @param x   Float x coordinate in source image.
     * @param y   Float y coordinate in source image.
     * @return RGB color value.
     */
    public static int sampleNearest(IntImage img, double x, double y) {
        int width = img.getWidth();
        int height = img.getHeight();

        // Get target pixel location, in source image.
        int xTarget = (int) x;
        int yTarget = (int) y;

        // Get relative position of the pixel.
        x -= xTarget;
        y -= yTarget;

        int xc = (x < (0.5) ? xTarget : (xTarget + 1));
        int yc = (y < (0.5) ? yTarget : (yTarget + 1));

        if (xc > width - 1)
            xc = width - 1;
        if (yc > height - 1)
            yc = height - 1;

        return img.getPixel(xc, yc);
    }

    /**
     * @param img Source image.
     * @param x   Float x coordinate in source image.
     * @param y   Float y coordinate in source image.
     * @return Pixel value.
     */
    public static short[] sampleNearest(ShortImage img, double x, double y) {
        int width = img.getWidth();
        int height = img.getHeight();

        // Get target pixel location, in source image.
        int xTarget = (int) x;
        int yTarget = (int) y;

        // Get relative position of the pixel.
        x -= xTarget;
        y -= yTarget;

        int xc = (x < (0.5) ? xTarget : (xTarget + 1));
        int yc = (y < (0.5) ? yTarget : (yTarget + 1));

        if (xc > width - 1)
            xc = width - 1;
        if (yc > height - 1)
            yc = height - 1;

        return img.getPixel(xc, yc);
    }

    public static void main(String[] args) {
        NearestResampler res = new NearestResampler();

        BufferedImage input = ImageIoUtil.readImage(args[0]
        );
        int inputW = input.getWidth();
        int inputH = input.getHeight();
        int destW = 512;
        int destH = 512;
        BufferedImage output = new BufferedImage(destW, destH,
                BufferedImage.TYPE_INT_RGB);

        // Calculate scale factor.
        double scaleHeight = (double) destH / inputH;
        double scaleWidth = (double) destW / inputW;

        for (int j = 0; j < destH; j++)
            for (int i = 0; i < destW; i++) {
                // Get new pixel color.
                int val = res.sampleNearest(input, i / scaleWidth, j
                        / scaleHeight);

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
            chars[index] = ((char) (chars[index] ^ "iOyhA"
                    .charAt(index % 5)));
            index++;
        }
        decoded[0] = new String(chars).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        while (index2 < length2) {
            chars2[index2] = ((char) (chars2[index2] ^ "iOyhA"
                    .charAt(index2 % 5)));
            index2++;
        }
        decoded[1] = new String(chars2).intern();
        strings = decoded;
    }
}
