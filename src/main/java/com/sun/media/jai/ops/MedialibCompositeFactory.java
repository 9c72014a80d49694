package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

public class MedialibCompositeFactory implements RenderedImageFactory {

    /**
     * Constructor.
     */
    public MedialibCompositeFactory() {}

    /**
     * Creates a new instance of <code>MedialibBlendImage</code>
     * in order to composit two images.
     *
     * @param paramBlock The parameters required to do the composit.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
           
        // Get ImageLayout from renderHints if any.
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);
         
        // Do we have valid sources?
        boolean isValid =
            MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
         
	if (!MediaLibAccessor.ENABLED) {
	    if (!isValid) {
		return null;
	    }
	    // Are the data types valid?
	    isValid = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
         }

        // Return RenderedImage.
        return isValid ?
            new MedialibBlendImage(paramBlock.getRenderedSource(0),
                                   paramBlock.getRenderedSource(1),
                                   renderHints, layout) : null;
    }
}
