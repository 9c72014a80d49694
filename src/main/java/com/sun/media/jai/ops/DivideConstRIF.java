package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A RIF that divides an image by constants by multiplying it with
 * the reciprocals of the constants.
 * The operation is only created if the parameters are compatible
 * with medialib.
 *
 */
public class DivideConstRIF implements RenderedImageFactory {

    public DivideConstRIF() {}

    /**
     * Create a new instance of OpImage in the rendered layer, or
     * <code>null</code> if the parameters are not supported.
     */
    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
        boolean ok;
        ImageLayout dstCM = RIFUtil.getImageLayoutHint(hints);

        ok = MediaLibAccessor.isMediaLibCompatible(pb, dstCM);
        ok = ok && MediaLibAccessor.isMediaLibCompatible(pb, dstCM);
        if (!ok) return null;

        double[] c = (double[])pb.getObjectParameter(0);

        // Take a reciprocal of the value.
        double[] d = new double[c.length];
        for (int i = 0; i < d.length; i++) 
            d[i] = 1.0 / c[i];

        return new ConstMulOp(pb.getRenderedSource(0), hints, dstCM, d);
    }

}
