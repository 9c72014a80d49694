/*
 * Creates an AbsRendered image over the first rendered source, with the hints and layout hint,
 * when MediaLibAccessor accepts the parameter block and layout. Otherwise it returns null.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class UnaryRenderedImageFactory extends Object
	implements RenderedImageFactory {
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints hints) {
        /*
         * Get ImageLayout from RenderingHints.
         */
        javax.media.jai.ImageLayout layout =
            RIFUtil.getImageLayoutHint(hints);

        /*
         * Determine whether mediaLib can handle the sources and layout.
         */
        boolean useNative =
            MediaLibAccessor.isMediaLibCompatible(paramBlock,layout)
            && MediaLibAccessor.isMediaLibCompatible(paramBlock,layout);


        // The hints and the extracted layout are both passed to AbsRendered, and null signals that
        // this factory produced no image.
        return useNative ?
            new AbsRendered(paramBlock.getRenderedSource(0),
                                   hints, layout) : null;

    }
}
