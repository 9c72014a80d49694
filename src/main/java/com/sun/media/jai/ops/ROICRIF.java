package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ROI;

/**
 * A <code>RenderedImageFactory</code> creating <code>MeanOpImage</code>s.
 *
 * @see MeanOpImage
 */
public class ROICRIF implements RenderedImageFactory {

    /**
     * Creates a new instance of <code>MeanOpImage</code> in the 
     * rendered layer.  This method satisfies the implementation of 
     * <code>RenderedImageFactory</code>.
     *
     * @param paramBlock  Parameters needed to compute the output image.
     * @param renderHints Object containing rendering hints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Ensure source(0) is valid.
        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock)) {
            return null;
        }

        // Get the source.
        RenderedImage source = paramBlock.getRenderedSource(0);

        // Get parameters.
        ROI ROI = 
            (ROI)paramBlock.getObjectParameter(0);
        // Both periods are read before the ROI check but used only when the OpImage is created.
        int xPeriod = paramBlock.getIntParameter(1);
        int yPeriod = paramBlock.getIntParameter(2);

        // Check the ROI against the source bounds.
        int sourceMinX = source.getMinX();
        // The source bounds are used both to check the ROI and as the start position passed to
        // MeanOpImage.
        int sourceMinY = source.getMinY();
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // A null ROI is accepted. A non-null ROI must contain the full source bounds, or null is
        // returned.
        if (
            !( (ROI == null) ||
               ROI.contains(sourceMinX, sourceMinY,
                               sourceWidth, sourceHeight ) )
           )
            return null;

        // All clear, so instantiate the OpImage.
        if((xPeriod == 1) && (yPeriod == 1)) {
            // Only periods of 1 in both directions produce an image.
            return 
                new MeanOpImage(source,
                                             ROI,
                                             sourceMinX, sourceMinY,
                                             xPeriod,
                                             yPeriod);
        } else {
            // Any other period gives null rather than an exception.
            return null;
        }
    }
}
