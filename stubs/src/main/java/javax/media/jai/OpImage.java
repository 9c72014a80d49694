/*
 * Stand-in for JAI's javax.media.jai.OpImage: an image computed from its sources tile by
 * tile. Its layout comes from the given ImageLayout, else from the first source; a tile
 * is made by handing the source data that mapDestRect names to the subclass's computeRect.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;
import java.util.Vector;

public abstract class OpImage extends PlanarImage {

    protected boolean cobbleSources;

    public OpImage(Vector sources, ImageLayout layout, Map configuration, boolean cobbleSources) {
        this.cobbleSources = cobbleSources;
        RenderedImage source = null;
        if (sources != null) {
            for (Object s : sources) {
                addSource((RenderedImage) s);
            }
            source = sources.isEmpty() ? null : (RenderedImage) sources.get(0);
        }
        ImageLayout l = layout != null ? layout : new ImageLayout();
        minX = l.getMinX(source);
        minY = l.getMinY(source);
        width = l.getWidth(source);
        height = l.getHeight(source);
        tileGridXOffset = l.getTileGridXOffset(source);
        tileGridYOffset = l.getTileGridYOffset(source);
        tileWidth = l.getTileWidth(source);
        tileHeight = l.getTileHeight(source);
        if (tileWidth <= 0) {
            tileWidth = Math.max(width, 1);
        }
        if (tileHeight <= 0) {
            tileHeight = Math.max(height, 1);
        }
        SampleModel sm = l.getSampleModel(source);
        if (sm != null && (sm.getWidth() != tileWidth || sm.getHeight() != tileHeight)) {
            sm = sm.createCompatibleSampleModel(tileWidth, tileHeight);
        }
        sampleModel = sm;
        ColorModel cm = l.getColorModel(source);
        colorModel = cm != null && sm != null && cm.isCompatibleSampleModel(sm) ? cm : null;
    }

    protected static Vector vectorize(RenderedImage source) {
        Vector v = new Vector();
        v.add(source);
        return v;
    }

    protected static Vector vectorize(RenderedImage source0, RenderedImage source1) {
        Vector v = vectorize(source0);
        v.add(source1);
        return v;
    }

    public Raster getTile(int tileX, int tileY) {
        return computeTile(tileX, tileY);
    }

    public Raster computeTile(int tileX, int tileY) {
        WritableRaster dest = Raster.createWritableRaster(sampleModel, new Point(tileXToX(tileX), tileYToY(tileY)));
        Rectangle destRect = dest.getBounds().intersection(getBounds());
        Raster[] rasters = new Raster[getNumSources()];
        for (int i = 0; i < rasters.length; i++) {
            rasters[i] = getSourceData(i, mapDestRect(destRect, i));
        }
        computeRect(rasters, dest, destRect);
        return dest;
    }

    // The data of a source over the given region
    protected Raster getSourceData(int index, Rectangle region) {
        return getSourceImage(index).getData(region);
    }

    // There is no tile recycler: a tile that is done with is left to the garbage collector
    protected void recycleTile(Raster tile) {
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        throw new UnsupportedOperationException();
    }

    public abstract Rectangle mapDestRect(Rectangle destRect, int sourceIndex);
}
