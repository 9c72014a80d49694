package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.kc;
import javax.media.jai.mc;
import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> for ordered dither.
 * 
 * The operation is only created if it meets the following criteria:
 * <ol>
 *   <li> The colormap has 1 or 3 bands and byte data;</li>
 *   <li> The source has byte data and the same number of bands as the colormap;</li>
 *   <li> The parameters are compatible with medialib; and</li>
 *   <li> The destination sample model is supported.</li>
 * </ol>
 *
 */
public class OrderedDitherRIF implements RenderedImageFactory {

    public OrderedDitherRIF() {}

    /**
     * Create a new instance of OpImage in the rendered layer, or
     * <code>null</code> if the parameters are not supported.
     */
    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
        RenderedImage src = pb.getRenderedSource(0);
        mc lut = (mc)pb.getObjectParameter(0);
        kc[] map = (kc[])pb.getObjectParameter(1);

        // Check colormap bands
        if (lut.i() != 1 && lut.i() != 3) return null;
        // Check colormap data type
        int dataType = lut.k();
        if (dataType != DataBuffer.TYPE_BYTE) return null;

        // Check source data type and bands
        SampleModel sampleModel = src.getSampleModel();
        if (sampleModel.getDataType() != DataBuffer.TYPE_BYTE) return null;
        int bands = sampleModel.getNumBands();
        if (bands != lut.i()) return null;

        ImageLayout dstCM = OrderedDitherOpImage.prepareDestination(RIFUtil.getImageLayoutHint(hints),
                                                            src, lut);
        SampleModel model = dstCM.getSampleModel(null);

        boolean ok = MediaLibAccessor.isMediaLibCompatible(pb);
        ok = ok && (MediaLibAccessor.isMediaLibCompatible(model, null)
                    || com.sun.media.jai.util.ImageUtil.isBinary(model));
        if (!ok) return null;

        return new OrderedDitherOpImage(src, hints, dstCM, lut, map);
    }

}
