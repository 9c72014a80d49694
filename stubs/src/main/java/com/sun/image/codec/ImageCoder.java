/*
 * Stand-in for the Jimi-like copy's palette coder: reduces an image to at most the given
 * number of colours with the copy's colour tree (ContextModel) and gives it back indexed.
 */
package com.sun.image.codec;

import com.sun.imaging.core.data.EncodedImage;
import com.sun.jimi.core.JimiException;

import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageCoder {

    private final int colors;

    private ImageProducer cachedSource;

    private EncodedImage cached;

    public ImageCoder(int colors) {
        this.colors = colors;
    }

    public EncodedImage encode(ImageProducer producer) throws JimiException {
        PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            throw new JimiException(e.getMessage());
        }
        int width = grabber.getWidth();
        int height = grabber.getHeight();
        int[] pixels = (int[]) grabber.getPixels();
        ContextModel model = new ContextModel(colors);
        model.recordSymbols(pixels);
        byte[] table = new byte[4 * colors];
        int count = model.writeColorTable(table);
        byte[] r = new byte[count];
        byte[] g = new byte[count];
        byte[] b = new byte[count];
        for (int i = 0; i < count; i++) {
            r[i] = table[4 * i];
            g[i] = table[4 * i + 1];
            b[i] = table[4 * i + 2];
        }
        IndexColorModel cm = new IndexColorModel(8, count, r, g, b, model.isFrozen() ? count - 1 : -1);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = (byte) (model.maxBytesFor(pixels[i]) / 3);
        }
        return new EncodedImage(new MemoryImageSource(width, height, cm, indices, 0, width));
    }

    public EncodedImage encodeCached(ImageProducer producer) throws JimiException {
        if (producer != cachedSource) {
            cached = encode(producer);
            cachedSource = producer;
        }
        return cached;
    }
}
