/*
 * Stand-in for the bundled JAI copy's qc, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

public class qc extends PointOpImage {

    public qc(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3) {
        super(p0, p3, p2, true);
    }
}
