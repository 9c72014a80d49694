package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

/**
 * An <code>RIF</code> creating a <code>MaxOpImage</code> from two
 * sources.
 */
public class MultiplyRIF implements RenderedImageFactory {

    public MultiplyRIF() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
        // Get image layout from renderHints if any.
        javax.media.jai.ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
	// Check whether the sources and layout are supported.
        if (MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) &&
            MediaLibAccessor.isMediaLibSinkCompatible(paramBlock, layout)) {
            // Everything checks out, so go ahead and create the
            // new max op image object.
            return new MaxOpImage(paramBlock.getRenderedSource(0),
				  paramBlock.getRenderedSource(1),
				  renderHints, 
				  layout);
        } else {
            return null;
        }
    }
}
