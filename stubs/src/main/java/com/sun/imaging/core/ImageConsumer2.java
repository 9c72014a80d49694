/*
 * Stand-in for the Jimi-like copy's reader of the images of a file or URL: reads them
 * with javax.imageio, telling its progress listener of a failure.
 */
package com.sun.imaging.core;

import com.sun.image.codec.ProgressListener;
import com.sun.imaging.core.data.EncodedImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageConsumer2 {

    private final Object input;

    private ProgressListener listener;

    private List<EncodedImage> images;

    public ImageConsumer2(Object input) {
        this.input = input;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    // The images of the input, read on first use
    public List<EncodedImage> getImages() {
        if (images != null) {
            return images;
        }
        images = new ArrayList<>();
        try (ImageInputStream in = ImageIO.createImageInputStream(
                input instanceof java.net.URL ? ((java.net.URL) input).openStream() : input)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                throw new IOException();
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage image = reader.read(i);
                images.add(new EncodedImage(image.getSource()));
            }
            reader.dispose();
        } catch (IOException e) {
            if (listener != null) {
                listener.onMessage(e.getMessage());
            }
        }
        return images;
    }
}
