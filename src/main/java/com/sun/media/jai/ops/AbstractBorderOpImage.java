package com.sun.media.jai.ops;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.Map;

import javax.media.jai.ImageLayout;

/**
 * Base for operations that read one extra pixel around each destination rectangle.
 */
abstract class AbstractBorderOpImage extends javax.media.jai.pd {

    public AbstractBorderOpImage(RenderedImage source,
                                 javax.media.jai.BorderExtender config,
                                 Map configuration,
                                 ImageLayout layout,
                                 float cobbleScaleX,
                                 float cobbleScaleY,
                                 float cobbleTransX,
                                 float cobbleTransY,
                                 javax.media.jai.Interpolation borderExtender,
                                 boolean useStrips) {
        // super receives config as given, possibly null. Only extender gets the createInstance(1) fallback
        // afterward.
        super(source,
               layout,
               configuration,
               useStrips,
               config,
               borderExtender,
               cobbleScaleX,
               cobbleScaleY,
               cobbleTransX,
               cobbleTransY);

       // Fall back to createInstance(1) when no value was given.
       this.extender =
            config == null ?
            javax.media.jai.BorderExtender.createInstance(1) :
            config;
    }

    /**
     * Returns the rectangle of the superclass grown by one pixel on
     * every side.
     * 
     * @param destRect The rectangle we want to compute.
     * @param sourceIndex The source index.
     * @return The source rectangle.
     */
    protected Rectangle d(Rectangle destRect, int sourceIndex) {
                Rectangle r = super.d(destRect, sourceIndex);
                // For example, (10, 20, 5, 5) becomes (9, 19, 7, 7), adding one pixel on each
                // side.
                return new Rectangle(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
          }
}
