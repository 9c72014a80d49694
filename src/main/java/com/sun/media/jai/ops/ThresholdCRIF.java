package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> creating threshold images.
 *
 * @see ThresholdOpImage
 */
public class ThresholdCRIF implements RenderedImageFactory {

    /** 
     * Create a new instance of ThresholdOpImage in the rendered layer.
     * This method satisfies the implementation of RIF.
     *
     * @param paramBlock  ParameterBlock containing the source and parameters.
     * @param renderHints Optional RenderingHints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Get the layout hint.
        ImageLayout layout =
            RIFUtil.getImageLayoutHint(renderHints);

        // Ensure source(0) is present.
        if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            // Returns null when source(0) fails validation.
            return null;
        }

        // The threshold values must be strictly increasing.
        Object threshold = paramBlock.getObjectParameter(0);

        // The cast fails with an exception unless parameter 0 is an int[].
        int[] thresh = (int[])threshold;
        // Equal neighbours are rejected. For example, {10, 20, 20} gives null and {10, 20, 30}
        // passes. Empty and single-element arrays always pass.
        for(int i = 1; i < thresh.length; i++) {
            if(thresh[i] <= thresh[i - 1])
                return null;
        }

        // Get the source.
        RenderedImage source = paramBlock.getRenderedSource(0);

        // All clear, so instantiate the OpImage.
        return new ThresholdOpImage(source,
                                                      renderHints,
                                                      layout,
                                                      thresh);
    }

}
