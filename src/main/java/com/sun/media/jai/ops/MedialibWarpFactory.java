package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;
import com.sun.media.jai.complex.MedialibPointOpImage;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> using mediaLib acceleration.
 *
 */
public class MedialibWarpFactory implements RenderedImageFactory {

    /**
     * Constructor.
     */
    public MedialibWarpFactory() {}

    /**
     * Creates a new instance of <code>MedialibPointOpImage</code>
     * for the first source if mediaLib can be used.
     *
     * @param paramBlock The source image.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

      // Get ImageLayout from renderHints if any.
      ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

      if (MediaLibAccessor.isMediaLibCompatible(new ParameterBlock())) {
	return new MedialibPointOpImage(paramBlock.getRenderedSource(0),
					renderHints,
					layout,
					new FftBuffer(true, 2));
      }

      return null;
    }
}
