/*
 * Stand-in for the bundled JAI copy's OrOpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

public class OrOpImage extends PointOpImage {

    public OrOpImage(RenderedImage p0, RenderedImage p1, RenderingHints p2, ImageLayout p3) {
        super(p0, p1, p3, p2, true);
    }
}
