/*
 * Stand-in for the Jimi-like copy's walk through the images a loader has read:
 * forwards with nextImage, back with previousImage.
 */
package com.sun.a.a.view;

import com.sun.imaging.core.ImageConsumer2;
import com.sun.imaging.core.data.EncodedImage;

import java.util.List;

public class ImageSequence {

    private final ImageConsumer2 consumer;

    private int index = -1;

    public ImageSequence(ImageConsumer2 consumer, boolean reversed) {
        this.consumer = consumer;
    }

    public boolean hasNext() {
        return index + 1 < consumer.getImages().size();
    }

    // true while there is an image before the current one
    public boolean isFlipped() {
        return index > 0;
    }

    public EncodedImage nextImage() {
        List<EncodedImage> images = consumer.getImages();
        if (index + 1 < images.size()) {
            index++;
        }
        return index >= 0 ? images.get(index) : null;
    }

    public EncodedImage previousImage() {
        if (index > 0) {
            index--;
        }
        return index >= 0 ? consumer.getImages().get(index) : null;
    }
}
