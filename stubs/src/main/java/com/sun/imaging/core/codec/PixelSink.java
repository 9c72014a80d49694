/*
 * Stand-in for the image that the Jimi-like copy's encoders read (Jimi's raster image;
 * the copy also calls it com.sun.imaging.core.image.PixelSink): it hands out the rows
 * of a BufferedImage, as samples of one channel or as RGB.
 */
package com.sun.imaging.core.codec;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class PixelSink {

    private final BufferedImage image;

    private final Object options;

    private boolean rgb;

    public PixelSink(BufferedImage image, Object options) {
        this.image = image;
        this.options = options;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public ColorModel getColorModel() {
        return rgb ? ColorModel.getRGBdefault() : image.getColorModel();
    }

    public Object getOptions() {
        return options;
    }

    public void setConvertToRgb(boolean rgb) {
        this.rgb = rgb;
    }

    // One channel of a row: the index (or grey) sample of an indexed or one-band image,
    // else the bits of the ARGB pixel from the given shift on (16 red, 8 green, 0 blue)
    public void getIndexRow(int channel, int y, byte[] buffer, int offset) {
        int width = image.getWidth();
        if (!rgb && (image.getColorModel() instanceof IndexColorModel || image.getRaster().getNumBands() == 1)) {
            int[] samples = image.getRaster().getSamples(0, y, width, 1, 0, (int[]) null);
            for (int x = 0; x < width; x++) {
                buffer[offset + x] = (byte) samples[x];
            }
            return;
        }
        int[] argb = image.getRGB(0, y, width, 1, null, 0, width);
        for (int x = 0; x < width; x++) {
            buffer[offset + x] = (byte) (argb[x] >> channel);
        }
    }

    public void getRgbRow(int y, byte[] buffer, int offset) {
        int width = image.getWidth();
        int[] argb = image.getRGB(0, y, width, 1, null, 0, width);
        for (int x = 0; x < width; x++) {
            buffer[offset++] = (byte) (argb[x] >> 16);
            buffer[offset++] = (byte) (argb[x] >> 8);
            buffer[offset++] = (byte) argb[x];
        }
    }
}
