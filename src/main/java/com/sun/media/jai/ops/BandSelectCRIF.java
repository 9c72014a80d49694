package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/** 
 * A <code>RenderedImageFactory</code> creating band selection images.
 *
 * @see ChannelExtractOpImage
 */
public class BandSelectCRIF implements RenderedImageFactory {

    /**
     * Create a new instance of <code>ChannelExtractOpImage</code> in the 
     * rendered layer.
     *
     * @param paramBlock  ParameterBlock containing the source and indices 
     * @param renderHints Optional RenderingHints
     */
    public RenderedImage create(
        ParameterBlock paramBlock,
        RenderingHints renderHints) {

        // Get the layout hint.
        ImageLayout layout =
            RIFUtil.getImageLayoutHint(renderHints);

        // Validate source(0) against the layout.
        if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            // Both a() and c() must pass for the image to be created.
            return null;
        }

        if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            return null;
        }

        // Reject a floating point sample model in the layout hint.
        if(layout != null) {
            // When this yields no sample model, the data type check is skipped.
            SampleModel sm = layout.getSampleModel(null);
            if(sm != null) {
                int dataType = sm.getDataType();
                // Only non-floating data types are accepted in the layout hint.
                if(dataType == DataBuffer.TYPE_FLOAT ||
                   dataType == DataBuffer.TYPE_DOUBLE) {
                    return null;
                }
            }
        }

        // Get the source.
        RenderedImage source = paramBlock.getRenderedSource(0);

        // Get the bands parameter array
        int[] bands = (int[])paramBlock.getObjectParameter(0);

        // The channel mask keeps neither the order nor repeats of the bands.
        for(int i = 1; i < bands.length; i++) {
            if(bands[i] <= bands[i - 1]) {
                return null;
            }
        }

        // All clear, so instantiate the OpImage.
        return new ChannelExtractOpImage(source,
                                                      renderHints,
                                                      layout,
                                                      bands);
    }

}
