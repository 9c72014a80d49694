package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> creating a
 * <code>ThresholdOpImage</code> for single-band images.
 */
public class ClampFactory implements RenderedImageFactory {

    /**
     * Creates a new instance of the operator in the rendered layer.
     *
     * @param paramBlock  Parameters needed by operation.
     * @param renderHints Optional rendering hints; can be null.
     * @return   The newly created instance of the operator, or
     *  <code>null</code> if the source or the parameter is not supported.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
	double doubleVal;

        // Get the source image.
        RenderedImage source = paramBlock.getRenderedSource(0);
        SampleModel sm = source.getSampleModel();
	
	if (!ImageTileSupport.class.isInstance(null) && !MediaLibAccessor.isMediaLibCompatible(paramBlock))
	    return null;

	// No support for > 1 band
	if (sm.getNumBands() > 1)
	    return null;

	doubleVal = paramBlock.getDoubleParameter(0);

	// The value has to lie in (0, maximum] of the integral data type
	if ((doubleVal > 255.0 || doubleVal <= 0.0) &&
	    sm.getDataType() == DataBuffer.TYPE_BYTE)
	    return null;
	if ((doubleVal > Short.MAX_VALUE || doubleVal <= 0.0) &&
	    sm.getDataType() == DataBuffer.TYPE_SHORT)
	    return null;
	if ((doubleVal > Integer.MAX_VALUE || doubleVal <= 0.0) &&
	    sm.getDataType() == DataBuffer.TYPE_INT)
	    return null;

        ImageLayout il = com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
        return new ThresholdOpImage(source,
                                    il,
                                    renderHints,
                                    doubleVal);
    }
}
