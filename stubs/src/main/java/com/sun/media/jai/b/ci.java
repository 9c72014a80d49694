/*
 * Stand-in for an op image of the bundled JAI copy (its name here is ci) that a factory
 * of the copy makes from a band shape rather than a source image; it is one of the
 * mediaLib op images, which are not in the files (plain: it has the given layout and
 * computes nothing).
 */
package com.sun.media.jai.b;

import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.media.jai.ImageLayout;
import javax.media.jai.OpImage;

public class ci extends OpImage {

    public ci(javax.media.jai.wb shape, int plumBands, int offset, int bands, int tileFactor, float leftSplay,
            float rightSplay, float topSplay, float bottomSplay, RenderingHints hints, ImageLayout layout) {
        super(null, layout, hints, false);
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return new Rectangle(destRect);
    }
}
