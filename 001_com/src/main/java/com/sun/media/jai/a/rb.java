package com.sun.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.yb;

/**
 * An instance of <code>RenderedImageFactory</code> creating a mediaLib
 * operation that takes an <code>int</code> array parameter.
 */
public class rb implements RenderedImageFactory {

    public rb() {}

    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {

        yb layout =
            com.sun.media.jai.b.pb.a(hints);

        if (!b_2.a(pb, layout)) {
            return null;
        }
        if (!b_2.c(pb, layout)) {
            return null;
        }

        if (layout != null) {
            // Get the SampleModel from the ImageLayout.
            SampleModel sm = layout.i(null);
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
