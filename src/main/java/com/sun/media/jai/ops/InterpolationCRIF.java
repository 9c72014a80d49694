package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> creating
 * <code>InterpolationOpImage</code>s.
 *
 * @see InterpolationOpImage
 */
public class InterpolationCRIF implements RenderedImageFactory {

    /** 
     * Create a new instance of <code>InterpolationOpImage</code> in the
     * rendered layer.
     *
     * @param paramBlock  ParameterBlock containing the source and 
     * parameters.
     * @param renderHints Optional RenderingHints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Get the layout hints.
        ImageLayout layout =
            RIFUtil.getImageLayoutHint(renderHints);

        // Validate source(0) against the layout.
        if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            // Rejected when source(0) fails the layout check.
            return null;
        }

        // This second check must also pass. After it, the value from the hints and both parameters
        // are passed on without further checks.
        if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            return null;
        }

        // Derive the value from the rendering hints.
        javax.media.jai.BorderExtender config =
            RIFUtil.getBorderExtenderHint(renderHints);

        // Get the object parameter.
        javax.media.jai.a.s interp =
            (javax.media.jai.a.s)paramBlock.getObjectParameter(0);

        // Get the integer parameter.
        int destinationNoData = paramBlock.getIntParameter(1);

        // Get the source.
        RenderedImage source = paramBlock.getRenderedSource(0);

        // All clear, so instantiate the OpImage.
        return new InterpolationOpImage(source,
                                   config,
                                   renderHints,
                                   layout,
                                   interp,
                                   destinationNoData);
    }

}
