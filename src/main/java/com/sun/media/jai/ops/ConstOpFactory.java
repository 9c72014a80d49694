/*
 * Factory that checks mediaLib compatibility of the request and then builds a ConstMulRendered
 * from rendered source 0, the hints, the layout hint and object parameter 0 as a double array. It
 * returns null whenever the compatibility check fails.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

public class ConstOpFactory implements RenderedImageFactory {

    public ConstOpFactory() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {

        // Get the ImageLayout hint.
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

        // Validate parameters.
        boolean isOK = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
        if (!isOK)
            return null;
        else
            isOK = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);

        if (isOK)
          return new ConstMulRendered(paramBlock.getRenderedSource(0),
                                       renderHints,
                                       layout, 
                                       (double[])paramBlock.getObjectParameter(0));
        else
          return null;
    }
}
