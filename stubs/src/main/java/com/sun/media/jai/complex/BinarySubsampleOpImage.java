/*
 * Stand-in for JAI's binary-to-grey subsampling op image (com.sun.media.jai.opimage.
 * SubsampleBinaryToGrayOpImage, which the bundled copy calls BinarySubsampleOpImage): a
 * binary image scaled down by scaleX and scaleY, each pixel the grey (lutGray) of its
 * blockWidth x blockHeight block; the subclass computes the pixels in a(...) and the
 * source region in d(...).
 */
package com.sun.media.jai.complex;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.ImageLayout;
import javax.media.jai.OpImage;

public abstract class BinarySubsampleOpImage extends OpImage {

    protected float scaleX;

    protected float scaleY;

    protected int blockWidth;

    protected int blockHeight;

    protected int[] lutGray;

    public BinarySubsampleOpImage(RenderedImage source, ImageLayout layout, Map configuration, float scaleX,
            float scaleY) {
        super(vectorize(source), AverageSubsampleOpImage.scaled(layout, source, scaleX, scaleY), configuration, true);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        blockWidth = (int) Math.ceil(1 / scaleX);
        blockHeight = (int) Math.ceil(1 / scaleY);
        lutGray = new int[blockWidth * blockHeight + 1];
        for (int i = 0; i < lutGray.length; i++) {
            lutGray[i] = 255 * i / (lutGray.length - 1);
        }
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return d(destRect, sourceIndex);
    }

    protected Rectangle d(Rectangle destRect, int sourceIndex) {
        return new Rectangle(destRect.x * blockWidth, destRect.y * blockHeight, destRect.width * blockWidth,
            destRect.height * blockHeight);
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        a(sources, dest, destRect);
    }

    protected abstract void a(Raster[] sources, WritableRaster dest, Rectangle destRect);
}
