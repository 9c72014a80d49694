/*
 * Stand-in for a mediaLib warp op image of the bundled JAI copy (by table
 * interpolation), which is not in the files: plain, it has its source's layout and
 * computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.PointOpImage;
import javax.media.jai.kf;

public class PolynomialWarpTableOpImage extends PointOpImage {

    public PolynomialWarpTableOpImage(RenderedImage source, BorderExtender extender, RenderingHints hints, ImageLayout layout,
            kf warp, Interpolation interp, double[] backgroundValues) {
        super(source, layout, hints, true);
    }
}
