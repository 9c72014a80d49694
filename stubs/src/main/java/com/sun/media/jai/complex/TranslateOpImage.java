/*
 * Stand-in for the bundled JAI copy's TranslateOpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.complex;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.PointOpImage;

public class TranslateOpImage extends PointOpImage {

    public TranslateOpImage(RenderedImage p0, RenderingHints p1, int p2, int p3) {
        super(p0, null, p1, true);
    }
}
