package com.sun.media.jai.a;

import com.sun.media.jai.ops.MediaLibAccessor;
import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * An instance of <code>RenderedImageFactory</code> creating a mediaLib
 * operation that takes an <code>int</code> array parameter.
 */
public class rb implements RenderedImageFactory {

    public rb() {}

    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {

        ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(hints);

        if (!MediaLibAccessor.isMediaLibCompatible(pb, layout)) {
            return null;
        }
        if (!MediaLibAccessor.isMediaLibCompatible(pb, layout)) {
            return null;
        }

        if (layout != null) {
            // Get the SampleModel from the ImageLayout.
            SampleModel sm = layout.getSampleModel(null);
            if (sm != null) {
                // Check the data type of the SampleModel.
                int dataType = sm.getDataType();
                // Float and double data are not handled here.
                if (dataType == DataBuffer.TYPE_FLOAT ||
                    dataType == DataBuffer.TYPE_DOUBLE) {
                    return null;
                }
            }
        }

        RenderedImage source = pb.getRenderedSource(0);

        return new oe(source,
                      hints,
                      layout,
                      (int[])pb.getObjectParameter(0));
    }
}
