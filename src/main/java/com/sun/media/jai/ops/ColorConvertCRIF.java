package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> creating color conversion images.
 *
 * @see ColorConvertOpImage
 */
public class ColorConvertCRIF implements RenderedImageFactory {

    /**
     * Creates a new instance of <code>ColorConvertOpImage</code> in the 
     * rendered layer.  This method satisfies the implementation of 
     * <code>RenderedImageFactory</code>.
     *
     * @param paramBlock  The source image and color conversion matrix.
     * @param renderHints Object containing rendering hints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Get the destination layout from the rendering hints.
        ImageLayout layout =
            RIFUtil.getImageLayoutHint(renderHints);

        // Validate source(0)
        if(MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            // Retrieve coefficients of color conversion matrix parameter.
            Object param = paramBlock.getObjectParameter(0);
            // The cast fails with an exception unless parameter 0 is a double[][].
            double[][] c = (double[][])param;

            // Ensure that the conversion matrix has three rows and that
            // each row has four elements.
            if(c.length != 3) return null;
            // The matrix must be exactly 3 x 4. A wrong row count or row length returns null
            // instead of throwing.
            for(int i = 0; i < 3; i++) {
                if(c[i].length != 4) return null;
            }

            // All clear, so instantiate the OpImage.
            return new ColorConvertOpImage(paramBlock.getRenderedSource(0),
                                           renderHints,
                                           layout,
                                           c);
        } else {
            // Reached when source(0) fails validation against the layout.
            return null;
        }
    }
}
