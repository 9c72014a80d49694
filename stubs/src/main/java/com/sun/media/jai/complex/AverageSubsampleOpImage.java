/*
 * Stand-in for JAI's average subsampling op image (com.sun.media.jai.opimage.
 * SubsampleAverageOpImage, which the bundled copy calls AverageSubsampleOpImage): the
 * image scaled down by scaleX and scaleY; the subclass computes the pixels in
 * a(sources, dest, destRect).
 */
package com.sun.media.jai.complex;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.ImageLayout;
import javax.media.jai.OpImage;

public abstract class AverageSubsampleOpImage extends OpImage {

    protected double scaleX;

    protected double scaleY;

    public AverageSubsampleOpImage(RenderedImage source, ImageLayout layout, Map configuration, double scaleX,
            double scaleY) {
        super(vectorize(source), scaled(layout, source, scaleX, scaleY), configuration, true);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    static ImageLayout scaled(ImageLayout layout, RenderedImage source, double scaleX, double scaleY) {
        ImageLayout l = layout != null ? (ImageLayout) layout.clone() : new ImageLayout();
        l.setMinX((int) Math.floor(source.getMinX() * scaleX));
        l.setMinY((int) Math.floor(source.getMinY() * scaleY));
        l.setWidth(Math.max(1, (int) (source.getWidth() * scaleX)));
        l.setHeight(Math.max(1, (int) (source.getHeight() * scaleY)));
        return l;
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        int x0 = (int) Math.floor(destRect.x / scaleX);
        int y0 = (int) Math.floor(destRect.y / scaleY);
        int x1 = (int) Math.ceil((destRect.x + destRect.width) / scaleX);
        int y1 = (int) Math.ceil((destRect.y + destRect.height) / scaleY);
        return new Rectangle(x0, y0, x1 - x0, y1 - y0).intersection(getSourceImage(sourceIndex).getBounds());
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        a(sources, dest, destRect);
    }

    protected abstract void a(Raster[] sources, WritableRaster dest, Rectangle destRect);
}
