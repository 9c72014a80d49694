/*
 * Stand-in for the Jimi-like copy's maker of a producer for a decoded image.
 */
package com.sun.imaging.core;

import com.sun.imaging.core.data.EncodedImage;

import java.awt.image.ImageProducer;

public class ImageProducerFactory {

    public static ImageProducer createProducer(EncodedImage image) {
        return image.getImageProducer();
    }
}
