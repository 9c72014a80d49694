/*
 * Stand-in for the Image I/O plug-in copy's raw-data image reader, which is not in the
 * files; holds the obfuscator's flow flag b. It reads no image: every read is refused.
 */
package com.sun.media.b.a.a;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class c extends ImageReader {

    public static int b;

    public c(ImageReaderSpi provider) {
        super(provider);
    }

    public int getNumImages(boolean allowSearch) throws IIOException {
        throw new IIOException(null);
    }

    public int getWidth(int imageIndex) throws IIOException {
        throw new IIOException(null);
    }

    public int getHeight(int imageIndex) throws IIOException {
        throw new IIOException(null);
    }

    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IIOException {
        throw new IIOException(null);
    }

    public IIOMetadata getStreamMetadata() {
        return null;
    }

    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    public BufferedImage read(int imageIndex, ImageReadParam param) throws IIOException {
        throw new IIOException(null);
    }
}
