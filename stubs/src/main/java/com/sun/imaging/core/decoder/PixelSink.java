/*
 * Stand-in for the image that the Jimi-like copy's decoders fill (Jimi's adaptive raster
 * image; the copy also calls it com.sun.image.codec.core.PixelSink and com.sun.a.a.c.a_2):
 * it gathers the pixels it is given, under the colour model it is given, into a BufferedImage.
 */
package com.sun.imaging.core.decoder;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public class PixelSink {

    private int width;

    private int height;

    private ColorModel colorModel;

    private long hints;

    private BufferedImage image;

    private boolean complete;

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
    }

    public void setHints(long hints) {
        this.hints = hints;
    }

    public void headerComplete() {
        ColorModel model = colorModel != null ? colorModel : ColorModel.getRGBdefault();
        image = new BufferedImage(model, model.createCompatibleWritableRaster(width, height),
            false, null);
    }

    // count pixel values (byte[] or int[]) of row y from x on
    public void setPixels(int x, int y, Object pixels, int offset, int count) {
        setPixels(x, y, count, 1, pixels, offset, count);
    }

    public void setPixels(int x, int y, int w, int h, Object pixels, int offset, int scansize) {
        if (image == null) {
            headerComplete();
        }
        int[] row = new int[w];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int k = offset + j * scansize + i;
                row[i] = pixels instanceof byte[] ? ((byte[]) pixels)[k] & 0xff : ((int[]) pixels)[k];
            }
            if (image.getRaster().getNumBands() == 1) {
                image.getRaster().setSamples(x, y + j, w, 1, 0, row);
            } else {
                for (int i = 0; i < w; i++) {
                    image.getRaster().setDataElements(x + i, y + j, image.getColorModel().getDataElements(row[i], null));
                }
            }
        }
    }

    // One channel (shift 24 alpha, 16 red, 8 green, 0 blue) of count pixels of row y
    public void setChannel(int channel, int y, byte[] data, int offset, int count) {
        if (image == null) {
            headerComplete();
        }
        int[] argb = image.getRGB(0, y, count, 1, null, 0, count);
        for (int i = 0; i < count; i++) {
            argb[i] = argb[i] & ~(0xff << channel) | (data[offset + i] & 0xff) << channel;
        }
        image.setRGB(0, y, count, 1, argb, 0, count);
    }

    public void imageComplete() {
        complete = true;
    }

    public BufferedImage getImage() {
        return complete ? image : null;
    }
}
