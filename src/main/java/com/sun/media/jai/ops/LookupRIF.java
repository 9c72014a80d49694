package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

/**
 * A <code>RenderedImageFactory</code> implementing the lookup
 * operation.
 */
public class LookupRIF implements RenderedImageFactory {
    /** Constructor. */
    public LookupRIF() {}

    /**
     * Creates a new instance of <code>LookupOpImage2</code>.
     *
     * @param paramBlock The parameters of the operation.
     * @param renderHints RenderingHints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
				RenderingHints renderHints) {
        // Get image layout from renderHints if any.
        javax.media.jai.ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
        // Check if we can do anything about this
        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) ||
            !MediaLibAccessor.isMediaLibSinkCompatible(paramBlock, layout)) {
            return null;
        }
        // Floating point layouts are not handled here.
        if (layout != null) {
            SampleModel sampleModel = layout.getSampleModel(null);
            if (sampleModel != null) {
                int dataType = sampleModel.getDataType();
                if (dataType == DataBuffer.TYPE_FLOAT ||
                    dataType == DataBuffer.TYPE_DOUBLE) {
                    return null;
                }
            }
        }
        // Everything checks out, so go ahead and create the
        // new lookup op image object.
        return new LookupOpImage2(paramBlock.getRenderedSource(0),
                                  renderHints,
                                  layout,
                                  (int[])paramBlock.getObjectParameter(0));
    }
}
