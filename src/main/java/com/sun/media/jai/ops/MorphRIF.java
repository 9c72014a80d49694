package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

/**
 * A <code>RenderedImageFactory</code> creating a
 * <code>MaxFilterOpImage</code> for single-band sources.
 */
public class MorphRIF implements RenderedImageFactory {
    
    public MorphRIF() {}

    /**
     * Creates a new instance of <code>MaxFilterOpImage</code>.
     * This method satisfies the implementation of RIF.
     *
     * @param paramBlock The parameters of the operation.
     * @param renderHints RenderingHints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
				RenderingHints renderHints) {
        // Get image layout from renderHints if any.
        javax.media.jai.ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);

        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) ||
            !MediaLibAccessor.isMediaLibSinkCompatible(paramBlock, layout)) {
	    return null;
	}

        javax.media.jai.BorderExtender extender =
            com.sun.media.jai.complex.RIFUtil.getBorderExtenderHint(renderHints);
        
        //Get the number of bands
        int numBands;

        // get the operation ID
        javax.media.jai.a.r opID = (javax.media.jai.a.r)
                paramBlock.getObjectParameter(0);

        // get mask size
        int maskSize = paramBlock.getIntParameter(1);

        //
        // Check to make sure this is a supported operation
        //
        if (!opID.equals(javax.media.jai.a.cd.o)) {
            return null;
        }

        //
        //  Check to make sure this mask size is supported (3, 5, or 7)
        //
        switch (maskSize) {
        case 3:
        case 5:
            numBands = paramBlock.getRenderedSource(0).getSampleModel().getNumBands();
            break;
        case 7:
            numBands = paramBlock.getRenderedSource(0).getSampleModel().getNumBands();
            break;
        default:
            return null;
        }

        // Check the number of image bands
        if (numBands != 1) {
            return null;
        }

        // Everything checks out, so go ahead and create the
        // new op image object.
        return new MaxFilterOpImage(paramBlock.getRenderedSource(0),
				    extender,
				    renderHints, 
				    layout, 
				    opID, 
				    maskSize);
    }
}
