package com.sun.media.jai.ops;

import com.sun.media.jai.complex.HintsUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.yb;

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
        yb layout = HintsUtil.getLayout(renderHints);
         
        // Do we have valid sources?
        boolean isValid =
            MediaLibImageHelper.checkSources(paramBlock, layout);
         
	if (!MediaLibImageHelper.ENABLED) {
	    if (!isValid) {
		return null;
	    }
	    // Are the data types valid?
	    isValid = MediaLibImageHelper.checkTypes(paramBlock, layout);
         }

        // Return RenderedImage.
        return isValid ?
            new MedialibBlendImage(paramBlock.getRenderedSource(0),
                                   paramBlock.getRenderedSource(1),
                                   renderHints, layout) : null;
    }
}
