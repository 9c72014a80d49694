/*
 * Stand-in for the bundled JAI copy's ROIOpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.image.RenderedImage;

import javax.media.jai.PointOpImage;
import javax.media.jai.ROI;

public class ROIOpImage extends PointOpImage {

    public ROIOpImage(RenderedImage p0, ROI p1, int p2, int p3, int p4, int p5, boolean p6, int p7) {
        super(p0, null, null, true);
    }
}
