/*
 * Creates a CompositeOpImage from the first two rendered sources when MediaLibAccessor accepts the
 * parameter block and the layout hint. Otherwise it returns null.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class CompositeRenderedImageFactory extends Object
	implements RenderedImageFactory {

    public CompositeRenderedImageFactory() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints hints) {
        javax.media.jai.ImageLayout layout =
            RIFUtil.getImageLayoutHint(hints);

        boolean useNative =
            MediaLibAccessor.isMediaLibCompatible(paramBlock,layout)
            && MediaLibAccessor.isMediaLibCompatible(paramBlock,layout);

        // A null result means this factory produced no image for these parameters.
        return useNative ?
            new CompositeOpImage(paramBlock.getRenderedSource(0),
                                 paramBlock.getRenderedSource(1),
                                 hints, layout) : null;
    }
}
