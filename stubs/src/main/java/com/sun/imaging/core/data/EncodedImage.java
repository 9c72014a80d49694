/*
 * Stand-in for the Jimi-like copy's decoded image (also called
 * com.sun.imaging.viewer.model.EncodedImage and com.sun.imaging.codec.data.EncodedImage):
 * an image producer with its size, and producers of its parts.
 */
package com.sun.imaging.core.data;

import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

public class EncodedImage {

    private final ImageProducer producer;

    private int width = -1;

    private int height = -1;

    public EncodedImage(ImageProducer producer) {
        this.producer = producer;
    }

    public ImageProducer getImageProducer() {
        return producer;
    }

    public int getWidth() {
        measure();
        return width;
    }

    public int getHeight() {
        measure();
        return height;
    }

    public boolean isEmpty() {
        return getWidth() <= 0 || getHeight() <= 0;
    }

    // Forgets the size, to be measured again
    public void reset() {
        width = -1;
        height = -1;
    }

    public ImageProducer getRegion(int x, int y, int w, int h) {
        return new FilteredImageSource(producer, new CropImageFilter(x, y, w, h));
    }

    private void measure() {
        if (width >= 0) {
            return;
        }
        PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, false);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        width = grabber.getWidth();
        height = grabber.getHeight();
    }
}
