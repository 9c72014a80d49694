/*
 * Builds the rendered image for an operation from a parameter block and hints, or returns null to
 * decline the request. The border extender and image layout come from the hints. The source must
 * pass the mediaLib compatibility check and must not be binary. Four parameters then go with the
 * source to ConfigurableOpImage.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class Config implements RenderedImageFactory {

	public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
		javax.media.jai.ImageLayout layout = null;
		javax.media.jai.BorderExtender extender = null;
		// Without hints, the extender and layout stay null and are passed on as null.
		if (hints != null) {
			extender = (javax.media.jai.BorderExtender) hints.get(javax.media.jai.JAI.KEY_BORDER_EXTENDER);
			layout = (javax.media.jai.ImageLayout) hints.get(javax.media.jai.JAI.KEY_IMAGE_LAYOUT);
		}
		if (!MediaLibAccessor.isMediaLibCompatible(pb, layout))
			return null;
		if (!MediaLibAccessor.isMediaLibCompatible(pb, layout))
			return null;

		RenderedImage src = pb.getRenderedSource(0);
		// Binary (1-bit packed) sources are not handled by this factory.
		boolean isBinary = false;
		SampleModel sm = src.getSampleModel();
		if (sm instanceof MultiPixelPackedSampleModel && sm.getSampleSize(0) == 1) {
			int dataType = sm.getDataType();
			// The data types 0, 1 and 3 are DataBuffer's TYPE_BYTE, TYPE_USHORT and TYPE_INT, so a
			// 1-bit packed model with any of them counts as binary.
			isBinary = dataType == 0 || dataType == 1 || dataType == 3;
		}
		if (isBinary)
			return null;

		// Parameters 0 and 1 must be ints and 2 and 3 are cast, so a block of the wrong shape
		// throws here instead of returning null.
		final int padding = pb.getIntParameter(0);
		final int size = pb.getIntParameter(1);
		final float[] matrix = (float[]) pb.getObjectParameter(2);
		final javax.media.jai.Interpolation operation = (javax.media.jai.Interpolation) pb.getObjectParameter(3);

		return new ConfigurableOpImage(src, extender, hints, layout, padding,
				size, matrix, operation);

	}

}
