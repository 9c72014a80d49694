/*
 * Stand-in for the mediaLib polynomial warp op image of the bundled JAI copy, which is
 * not in the files: plain, it has its source's layout and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.PointOpImage;
import javax.media.jai.nf;

public class PolynomialWarpOpImage extends PointOpImage {

    public PolynomialWarpOpImage(RenderedImage source, BorderExtender extender, RenderingHints hints,
            ImageLayout layout, nf warp, Interpolation interp, int interpType, double[] backgroundValues) {
        super(source, layout, hints, true);
    }
}
