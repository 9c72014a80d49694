package com.sun.media.jai.complex;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;
import javax.media.jai.kc;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 * An image factory that selects a packed-binary or an unpacked
 * implementation depending on the source's sample model.
 */
public class ComplexOpImageFactory implements RenderedImageFactory {

    /**
     * Constructs a <code>ComplexOpImageFactory</code>.
     */
    public ComplexOpImageFactory() {}

    /**
     * Creates a new image operator from the parameter block and the
     * rendering hints.
     *
     * @param paramBlock Parameter Block of source images
     * @param renderHints RenderingHints object
     */
    public RenderedImage create(ParameterBlock paramBlock, RenderingHints renderHints) {
        // Get source image and image layout.
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);
        BorderExtender config = RIFUtil.getBorderExtenderHint(renderHints);
        kc type = ((kc) paramBlock.getObjectParameter(0)).q();
        RenderedImage source = paramBlock.getRenderedSource(0);

        SampleModel sourceSM = source.getSampleModel();
        int dataType = sourceSM.getDataType();
        boolean isPackedBinary =
            (sourceSM instanceof MultiPixelPackedSampleModel) &&
            (sourceSM.getSampleSize(0) == 1) &&
            ((dataType == DataBuffer.TYPE_BYTE) ||
             (dataType == DataBuffer.TYPE_USHORT) ||
             (dataType == DataBuffer.TYPE_INT));

        if (isPackedBinary) {
            return new PackedComplexOpImage(source,
                                            config,
                                            renderHints,
                                            layout,
                                            type);
        } else {
            return new UnpackedComplexOpImage(source,
                                              config,
                                              renderHints,
                                              layout,
                                              type);
        }
    }
}
