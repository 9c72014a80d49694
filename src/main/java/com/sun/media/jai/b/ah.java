/*
 * Gives a view of a source clipped to a float rectangle. The layout keeps the source's tile grid,
 * tile size, sample model and color model, so tile indices match, and getTile (and e through it)
 * can return the source's tiles directly.
 */
package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

import javax.media.jai.ImageLayout;

/**
 * An image limited to a rectangle of its source that hands out the
 * source's tiles unchanged.
 */
final class ah extends javax.media.jai.PointOpImage {
    private static ImageLayout a(
                                RenderedImage source, 
                                float l,
                                float u, 
                                float r, 
                                float d) {
        // getBounds rounds outward: l=0.5, u=0, r=2, d=1 gives x 0, y 0, width 3, height 1.
        Rectangle imageBounds = new Rectangle2D.Float(l,u,r,d).getBounds();
        return new ImageLayout(
            imageBounds.x,
            imageBounds.y,
            imageBounds.width,
            imageBounds.height,
            source.getTileGridXOffset(),
            source.getTileGridYOffset(),
            source.getTileWidth(),
            source.getTileHeight(),
            source.getSampleModel(),
            source.getColorModel());     
    }

    public ah(RenderedImage source,
                float l,
                float u,
                float r,
                float d) {
        // PointOpImage gets no configuration map, and false for cobbling sources.
        super(source, a(source,l,u,r,d), null, false);
    } 

    public boolean d() {
        return false;
    }

    public Raster e(int x, int y) {
        return getTile(x, y); 
    }

    /** Returns the source's tile, or null for a tile outside this image's tile range. */
    @Override
    public Raster getTile(int tileX, int tileY) {
        boolean opaque = RIFUtil.a;
        // With RIFUtil.a false, tiles outside the min/max tile range give null; any other tile is
        // the source tile as is, whose bounds may reach past this image's bounds.
        if(opaque ? tileX > getMinTileX()
           : (tileX < getMinTileX() || tileX > getMaxTileX()
           || tileY < getMinTileY() || tileY > getMaxTileY()))
            return null;
        RenderedImage source = getSourceImage(0);
        return source.getTile(tileX, tileY);
    }
}
