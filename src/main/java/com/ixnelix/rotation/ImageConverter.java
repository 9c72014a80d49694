/*
 * Converts an image with 16-bit color channels into 8-bit packed pixels, either into an IntImage
 * or into a new BufferedImage. It keeps only the high byte of each channel and sets alpha to
 * opaque.
 */
package com.ixnelix.rotation;

import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.image.BufferedImage;

public class ImageConverter
{
    public void copyPixelsStub(final ShortImage shortImage, final IntImage intImage) {
    }
    
    public static void copyPixels(final ShortImage shortImage, final IntImage intImage) {
        for (int i = 0; i < shortImage.getWidth(); ++i) {
            for (int j = 0; j < shortImage.getHeight(); ++j) {
                // The shift binds before the mask, so 0xABCD becomes 0xAB; red, green and blue
                // land at bits 16, 8 and 0.
                intImage.setPixel(i, j, (0xFF & shortImage.getRed(i, j) >> 8) << 16 | (0xFF & shortImage.getGreen(i, j) >> 8) << 8 | (0xFF & shortImage.getBlue(i, j) >> 8) | 0xFF000000);
            }
        }
    }
    
    public static BufferedImage toBufferedImage(final ShortImage shortImage) {
        // Type 1 is TYPE_INT_RGB, which stores no alpha.
        final BufferedImage bufferedImage = new BufferedImage(shortImage.getWidth(), shortImage.getHeight(), 1);
        for (int i = 0; i < shortImage.getWidth(); ++i) {
            for (int j = 0; j < shortImage.getHeight(); ++j) {
                bufferedImage.setRGB(i, j, (0xFF & shortImage.getRed(i, j) >> 8) << 16 | (0xFF & shortImage.getGreen(i, j) >> 8) << 8 | (0xFF & shortImage.getBlue(i, j) >> 8) | 0xFF000000);
            }
        }
        return bufferedImage;
    }
}
