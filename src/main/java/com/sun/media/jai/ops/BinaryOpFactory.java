/*
 * Factory that checks whether a request can be served through mediaLib and, if it can, builds an
 * OrOpImage over rendered sources 0 and 1 with the given hints and layout. It returns null when
 * the parameters are not mediaLib-compatible or when the layout hint asks for a float or double
 * sample model. Null tells the caller that this factory does not handle the request.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

public class BinaryOpFactory implements RenderedImageFactory {

    public BinaryOpFactory() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Get the ImageLayout hint.
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

        // Validate parameters.
        boolean isOK = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
        if (!isOK)
            return null;
        else
            isOK = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);

        if (isOK) {
            // Floating point sample models are not supported.
            if (layout != null) {
                // ImageLayout.getSampleModel returns its fallback argument when no sample model is
                // set, so passing null makes an unset model show up as null and skip the float
                // check below.
                SampleModel sm = layout.getSampleModel(null);
                if (sm != null) {
                    int dataType = sm.getDataType();
                    // Only a requested floating type rejects the request, so a layout without a
                    // sample model still gets an OrOpImage.
                    if (dataType == DataBuffer.TYPE_FLOAT
                        || dataType == DataBuffer.TYPE_DOUBLE)
                        return null;
                }
            }

            return new OrOpImage(paramBlock.getRenderedSource(0),
                                 paramBlock.getRenderedSource(1),
                                 renderHints,
                                 layout);
        }
        return null;
    }
}
