/*
 * Stand-in for JAI's javax.media.jai.AreaOpImage (the bundled copy also calls it
 * javax.media.jai.nd): each destination pixel comes from a neighbourhood of source pixels,
 * so a tile is computed from its region grown by the padding; beyond the source the data
 * come from the border extender.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.Map;

public abstract class AreaOpImage extends OpImage {

    protected int leftPadding;

    protected int rightPadding;

    protected int topPadding;

    protected int bottomPadding;

    protected BorderExtender extender;

    public AreaOpImage(RenderedImage source, ImageLayout layout, Map configuration, boolean cobbleSources,
            BorderExtender extender, int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
        super(vectorize(source), layout, configuration, cobbleSources);
        this.extender = extender;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return new Rectangle(destRect.x - leftPadding, destRect.y - topPadding,
            destRect.width + leftPadding + rightPadding, destRect.height + topPadding + bottomPadding);
    }

    protected Raster getSourceData(int index, Rectangle region) {
        return getSourceImage(index).getExtendedData(region, extender);
    }
}
