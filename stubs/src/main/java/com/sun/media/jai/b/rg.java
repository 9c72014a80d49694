/*
 * Stand-in for JAI's colour quantizer op image (com.sun.media.jai.opimage.
 * ColorQuantizerOpImage, which the bundled copy calls rg): a point op image that maps its
 * source to a colour map (ab) of at most bb colours trained on the source sampled every
 * cb and db pixels within the region eb. The training and mapping are the subclass's.
 */
package com.sun.media.jai.b;

import java.awt.image.RenderedImage;
import java.util.Map;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;
import javax.media.jai.ROI;
import javax.media.jai.lc;

public abstract class rg extends PointOpImage {

    protected lc ab;

    protected int bb;

    protected int cb;

    protected int db;

    protected ROI eb;

    public rg(RenderedImage source, Map configuration, ImageLayout layout, int maxColorNum, ROI roi,
            int xPeriod, int yPeriod) {
        super(source, layout, configuration, true);
        bb = maxColorNum;
        eb = roi;
        cb = xPeriod;
        db = yPeriod;
    }
}
