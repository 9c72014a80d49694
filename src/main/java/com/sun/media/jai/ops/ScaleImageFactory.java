package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;
import com.sun.media.jai.complex.PassThroughOpImage;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class ScaleImageFactory implements RenderedImageFactory {

	private int widthHint, heightHint;

	public ScaleImageFactory() {
	}

	public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
		RenderedImage img = pb.getRenderedSource(0);

		if (!MediaLibAccessor.isMediaLibCompatible(pb, null))
			return (null);

		/* Get the layout from the RenderingHints. */
		javax.media.jai.ImageLayout layout = RIFUtil.getImageLayoutHint(hints);

		/*
		 * A layout with flag 256 set must carry a sample model and a color
		 * model that fit together.
		 */
		if (layout != null && layout.isValid(256)
				&& !MediaLibAccessor.isMediaLibCompatible(layout.getSampleModel(null), layout.getColorModel(null)))
			return null;
		if (!MediaLibAccessor.isMediaLibCompatible(pb, layout))
			return null;

		float scaleX = pb.getFloatParameter(0);
		float scaleY = pb.getFloatParameter(1);
		if (!(scaleX == 1.0F && scaleY == 1.0F))
			return new SubsampleBinaryToGrayOpImage(img, layout, hints, scaleX,
					scaleY);

		/* Unit scale: pass the source through. */
		return new PassThroughOpImage(img, hints, layout);
	}

}
