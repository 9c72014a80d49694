/*
 * Stand-in for the bundled JAI copy's RotateBicubic2OpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.PointOpImage;

public class RotateBicubic2OpImage extends PointOpImage {

    public RotateBicubic2OpImage(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3, AffineTransform p4, Interpolation p5, double[] p6) {
        super(p0, p3, p2, true);
    }
}
