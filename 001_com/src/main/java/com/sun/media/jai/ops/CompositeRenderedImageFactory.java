package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RenderingHintsUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class CompositeRenderedImageFactory extends Object
	implements RenderedImageFactory {

    public CompositeRenderedImageFactory() {}

    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints hints) {
        javax.media.jai.yb layout =
            RenderingHintsUtil.getImageLayoutHint(hints);

        boolean useNative =
            MediaLibImageHelper.isMediaLibCompatible(paramBlock,layout)
            && MediaLibImageHelper.isMediaLibSimple(paramBlock,layout);

        return useNative ?
            new CompositeOpImage(paramBlock.getRenderedSource(0),
                                 paramBlock.getRenderedSource(1),
                                 hints, layout) : null;
    }
}
