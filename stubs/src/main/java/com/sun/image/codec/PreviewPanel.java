/*
 * Stand-in for the Jimi-like copy's holder of the image an encoder adapter shows before
 * it has one: the table of PixelTable.
 */
package com.sun.image.codec;

import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

public class PreviewPanel {

    public static ImageProducer getDefaultProducer() {
        return new MemoryImageSource(46, 30, PixelTable.pixels, 0, 46);
    }
}
