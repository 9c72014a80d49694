/*
 * Builds an AddOpImage from the first two rendered sources of the parameter block, but only when
 * both medialib compatibility checks pass and the layout hint, if present, does not ask for a
 * float or double sample model. In every other case it returns null.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

/**
 * An <code>RIF</code> creating an <code>AddOpImage</code>.
 */
public class AddRIF implements RenderedImageFactory {

    public AddRIF() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
        // Return null for unsupported data type for AddOpImage.
        javax.media.jai.ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
        // Either check failing makes the factory decline by returning null before the layout is
        // examined.
        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) ||
            !MediaLibAccessor.isMediaLibSinkCompatible(paramBlock, layout)) {
            return null;
        }

        if (layout != null) {
            SampleModel sampleModel = layout.getSampleModel(null);
            if (sampleModel != null) {
                // A layout with no sample model leaves the data type open, so only an explicit
                // float or double type is refused.
                int dataType = sampleModel.getDataType();
                if (dataType == DataBuffer.TYPE_FLOAT ||
                    dataType == DataBuffer.TYPE_DOUBLE) {
                    return null;
                }
            }
        }

        // Everything checks out, so go ahead and create the
        // new add op image object.
        return new AddOpImage(paramBlock.getRenderedSource(0),
			      paramBlock.getRenderedSource(1),
			      renderHints, 
			      layout);
    }

}
