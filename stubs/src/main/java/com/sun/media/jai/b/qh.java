/*
 * Stand-in for the bundled JAI copy's qh, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.b;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

public class qh extends PointOpImage {

    public qh(RenderedImage p0, RenderingHints p1, ImageLayout p2) {
        super(p0, p2, p1, true);
    }
}
