/*
 * Stand-in for the Image I/O plug-in copy's JPEG 2000 codestream decoder, which is not
 * in the files (nor the JJ2000 engine under it). It is not rebuilt: it refuses a stream
 * with an IOException, which TiledJpegRaster passes on.
 */
package com.sun.media.i18n;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class JpegStreamDecoder {

    public JpegStreamDecoder(ImageInputStream input, JpegReadParam param, DecodeOptions options)
            throws IOException {
        throw new IOException();
    }

    public JpegStreamDecoder(ImageInputStream input, JpegReadParam param, ExtraDecodeOptions extra,
            DecodeOptions options) throws IOException {
        throw new IOException();
    }

    public jj2000.j2k.b.b.d getDataSource() {
        return null;
    }

    public Rectangle getImageBounds() {
        return null;
    }

    public SampleModel getSampleModel() {
        return null;
    }

    public ColorModel getColorModel() {
        return null;
    }

    public Raster readTile(int tileX, int tileY, WritableRaster tile) throws IOException {
        throw new IOException();
    }
}
