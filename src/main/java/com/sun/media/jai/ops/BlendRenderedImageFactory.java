/*
 * Builds a MedialibPointOpImage over the first rendered source, using the layout from the hints,
 * or returns null when MediaLibAccessor's compatibility check fails.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.MedialibPointOpImage;
import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class BlendRenderedImageFactory extends Object
implements RenderedImageFactory {
	public BlendRenderedImageFactory() {}

	public RenderedImage create(ParameterBlock paramBlock,
			RenderingHints renderHints) {

			javax.media.jai.ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

			if(!MediaLibAccessor.isMediaLibCompatible(new ParameterBlock())) {
				return null;
			}

			// renderHints and the layout are passed on together with a newly created FftBuffer.
			return new MedialibPointOpImage(paramBlock.getRenderedSource(0), renderHints, 
					layout, new FftBuffer(false, 2));
	}
}
