/*
 * Creates a MinOpImage over the first two rendered sources when MediaLibAccessor accepts the
 * parameter block and layout hint, and otherwise returns null.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import com.sun.media.jai.complex.RIFUtil;

public class TwoSourceOpFactory implements RenderedImageFactory {
	public TwoSourceOpFactory() {}

	public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
		javax.media.jai.ImageLayout borderExtender =	RIFUtil.getImageLayoutHint(hints);
		boolean useMediaLib = MediaLibAccessor.isMediaLibCompatible(pb, borderExtender);

		if( (!MediaLibAccessor.controlFlag) && useMediaLib) {
			useMediaLib = MediaLibAccessor.isMediaLibCompatible(pb, borderExtender);
		}

		RenderedImage image = null;
		if( useMediaLib ) {
			// Both sources are required; a block holding only one fails when index 1 is read.
			image = new MinOpImage(pb.getRenderedSource(0),
					pb.getRenderedSource(1),
					hints, borderExtender);
		}
		// Null tells the caller this factory produced no image for these inputs.
		return image;
	}
}
