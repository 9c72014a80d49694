/*
 * Builds a scaled rendering of a source image by passing the two scale factors to a
 * SubsampleAverageOpImage, or returns the source itself when no scaling is asked for.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class ScaleRenderedImageFactory implements RenderedImageFactory {

    public ScaleRenderedImageFactory() {}

    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
        RenderedImage img;
        double xScale = pb.getDoubleParameter(0);
        double yScale = pb.getDoubleParameter(1);

        // if both scale params are 1 then return the source
        if (xScale == 1.0 && yScale == 1.0) {
            // Both factors must equal exactly 1.0; the source is returned as is, with no layout or
            // compatibility check.
            img = pb.getRenderedSource(0);
            return img;
        }

        // Get the layout from the hints
        javax.media.jai.ImageLayout layout = com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(hints);

        // Returns null, building no image, when the parameter block or hinted layout doesn't suit
        // mediaLib.
        if (!MediaLibAccessor.isMediaLibCompatible(pb, layout))
               return null;

        if (!MediaLibAccessor.isMediaLibCompatible(pb, layout))
               return null;

        // Any other pair, including one where only a single factor is 1.0, goes to the
        // subsample-average image along with the layout and hints.
        img = new SubsampleAverageOpImage(pb.getRenderedSource(0),
                                                  layout,
                                                  hints,
                                                  xScale,
                                                  yScale);

        return img;
    }

}
