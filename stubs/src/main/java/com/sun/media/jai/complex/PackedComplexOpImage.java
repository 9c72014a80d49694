/*
 * Stand-in for the bundled JAI copy's PackedComplexOpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.complex;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;
import javax.media.jai.kc;

public class PackedComplexOpImage extends PointOpImage {

    public PackedComplexOpImage(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3, kc p4) {
        super(p0, p3, p2, true);
    }
}
