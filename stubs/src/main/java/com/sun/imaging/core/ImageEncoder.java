/*
 * Stand-in for the base of the Jimi-like copy's encoders (Jimi's encoder base; the copy
 * also calls it com.sun.imaging.core.codec.AbstractImageEncoder): it hands the image and
 * the stream to the encoder and drives its encoding.
 */
package com.sun.imaging.core;

import com.sun.imaging.core.codec.PixelSink;
import com.sun.jimi.core.JimiException;

import java.io.OutputStream;

public abstract class ImageEncoder {

    private PixelSink image;

    protected PixelSink getImage() {
        return image;
    }

    public abstract void setOutput(OutputStream output, PixelSink image);

    // true while there is more to encode
    public abstract boolean encodeImage() throws JimiException;

    public void encodeImages(PixelSink image, OutputStream output) throws JimiException {
        this.image = image;
        setOutput(output, image);
        while (encodeImage()) {
        }
    }
}
