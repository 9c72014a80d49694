/*
 * Stand-in for the bundled JAI copy's ImageAdapter, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;
import javax.media.jai.tb;

public class ImageAdapter extends PointOpImage {

    public ImageAdapter(RenderedImage p0, RenderingHints p1, ImageLayout p2, tb p3, boolean p4, tb p5) {
        super(p0, p2, p1, true);
    }

    public static boolean isCompatible(SampleModel p0) {
        return false;
    }
}
