/*
 * Stand-in for JAI's UntiledOpImage (the bundled copy's javax.media.jai.wd): an op image
 * of one tile, computed at once from the whole source by the subclass's
 * b(sources, dest, destRect); e() gives the format tags of its sources and itself.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

public abstract class wd extends OpImage {

    public wd(RenderedImage source, Map configuration, ImageLayout layout) {
        super(vectorize(source), untiled(layout, source), configuration, true);
    }

    // The layout with one tile the size of the image
    private static ImageLayout untiled(ImageLayout layout, RenderedImage source) {
        ImageLayout l = layout != null ? (ImageLayout) layout.clone() : new ImageLayout();
        l.setTileGridXOffset(l.getMinX(source));
        l.setTileGridYOffset(l.getMinY(source));
        l.setTileWidth(l.getWidth(source));
        l.setTileHeight(l.getHeight(source));
        return l;
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return getSourceImage(sourceIndex).getBounds();
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        b(sources, dest, destRect);
    }

    protected abstract void b(Raster[] sources, WritableRaster dest, Rectangle destRect);

    public oe[] e() {
        oe[] tags = new oe[getNumSources() + 1];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new oe();
        }
        return tags;
    }
}
