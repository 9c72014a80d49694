/*
 * Stand-in for the Jimi-like copy's loader: opens a file or URL for its images, and
 * takes the image of a producer.
 */
package com.sun.imaging.core;

import com.sun.imaging.core.data.EncodedImage;
import com.sun.jimi.core.JimiException;

import java.awt.image.ImageProducer;
import java.io.File;
import java.net.URL;

public class ImageLoader {

    public static ImageConsumer2 load(String path, int flags) {
        return new ImageConsumer2(new File(path));
    }

    public static ImageConsumer2 load(URL url, int flags) {
        return new ImageConsumer2(url);
    }

    public static EncodedImage decode(ImageProducer producer) throws JimiException {
        EncodedImage image = new EncodedImage(producer);
        if (image.isEmpty()) {
            throw new JimiException(null);
        }
        return image;
    }
}
