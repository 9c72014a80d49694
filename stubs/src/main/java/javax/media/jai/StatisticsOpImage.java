/*
 * Stand-in for JAI's javax.media.jai.StatisticsOpImage (the bundled copy also calls it
 * javax.media.jai.vd): an image that passes its source's tiles on and computes named
 * statistics of the source, sampled from (xStart, yStart) every xPeriod and yPeriod
 * pixels, when one of them is asked for as a property.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public abstract class StatisticsOpImage extends OpImage {

    protected ROI roi;

    protected int xStart;

    protected int yStart;

    protected int xPeriod;

    protected int yPeriod;

    public StatisticsOpImage(RenderedImage source, ROI roi, int xStart, int yStart, int xPeriod, int yPeriod) {
        super(vectorize(source), new ImageLayout(source), null, false);
        this.roi = roi;
        this.xStart = xStart;
        this.yStart = yStart;
        this.xPeriod = xPeriod;
        this.yPeriod = yPeriod;
    }

    protected abstract String[] getStatisticsNames();

    protected abstract Object createStatistics(String name);

    protected abstract void accumulateStatistics(String name, Raster source, Object statistics);

    public Raster getTile(int tileX, int tileY) {
        return getSourceImage(0).getTile(tileX, tileY);
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return new Rectangle(destRect);
    }

    public Object getProperty(String name) {
        for (String s : getStatisticsNames()) {
            if (s.equalsIgnoreCase(name)) {
                Object statistics = createStatistics(name);
                RenderedImage source = getSourceImage(0);
                for (int ty = 0; ty < source.getNumYTiles(); ty++) {
                    for (int tx = 0; tx < source.getNumXTiles(); tx++) {
                        accumulateStatistics(name, source.getTile(source.getMinTileX() + tx,
                            source.getMinTileY() + ty), statistics);
                    }
                }
                return statistics;
            }
        }
        return super.getProperty(name);
    }
}
