/*
 * Builds a mediaLib-backed ScaleOffsetOpImage from the first source and two double[] parameters.
 * It does so only when MediaLibAccessor accepts the block and layout hint, and otherwise it
 * returns null.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import com.sun.media.jai.complex.RIFUtil;

public class ScaleOffsetFactory implements RenderedImageFactory {
	public ScaleOffsetFactory() {}

	public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
		javax.media.jai.ImageLayout borderExtender =	RIFUtil.getImageLayoutHint(hints);

		boolean useMediaLib = MediaLibAccessor.isMediaLibCompatible(pb, borderExtender);
		if( (!MediaLibAccessor.controlFlag) && useMediaLib) {
			useMediaLib = MediaLibAccessor.isMediaLibCompatible(pb, borderExtender);
		}

		RenderedImage image = null;
		if( useMediaLib ) {
			// Parameters 0 and 1 must be double[]; any other type fails the cast here.
			image = new ScaleOffsetOpImage(pb.getRenderedSource(0),
					hints, borderExtender,(double[]) pb.getObjectParameter(0), (double[]) pb.getObjectParameter(1));
		}
		// Null tells the caller this factory produced no image for these inputs.
		return image;
	}
}
