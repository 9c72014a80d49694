/*
 * Stand-in for JAI's WarpOpImage (the bundled copy's javax.media.jai.qd): a geometric op
 * image mapped by a warp. Its subclasses compute under the copy's names: e(tileX, tileY)
 * a tile, d(destRect, source) the source region, a(sources, dest, destRect) the pixels.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

public abstract class qd extends GeometricOpImage {

    protected kf warp;

    public qd(RenderedImage source, ImageLayout layout, Map configuration, boolean cobbleSources,
            BorderExtender extender, Interpolation interp, kf warp, double[] backgroundValues) {
        super(vectorize(source), layout, configuration, cobbleSources, extender, interp);
        this.warp = warp;
        this.backgroundValues = backgroundValues;
    }

    public Raster getTile(int tileX, int tileY) {
        return e(tileX, tileY);
    }

    public Raster e(int tileX, int tileY) {
        return computeTile(tileX, tileY);
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return d(destRect, sourceIndex);
    }

    protected Rectangle d(Rectangle destRect, int sourceIndex) {
        return getSourceImage(sourceIndex).getBounds();
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        a(sources, dest, destRect);
    }

    protected abstract void a(Raster[] sources, WritableRaster dest, Rectangle destRect);
}
