/*
 * Stand-in for JAI's javax.media.jai.PointOpImage (the bundled copy also calls it
 * javax.media.jai.rd): each destination pixel comes from the source pixels at the same
 * place, so a tile is computed from the same region of the sources.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.Map;

public abstract class PointOpImage extends OpImage {

    private boolean inPlace;

    public PointOpImage(RenderedImage source, ImageLayout layout, Map configuration, boolean cobbleSources) {
        super(vectorize(source), layout, configuration, cobbleSources);
    }

    public PointOpImage(RenderedImage source0, RenderedImage source1, ImageLayout layout, Map configuration,
            boolean cobbleSources) {
        super(vectorize(source0, source1), layout, configuration, cobbleSources);
    }

    protected void permitInPlaceOperation() {
        inPlace = true;
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return new Rectangle(destRect);
    }
}
