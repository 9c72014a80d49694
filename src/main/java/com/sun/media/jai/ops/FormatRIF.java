package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

public class FormatRIF implements RenderedImageFactory {

    /** Constructor. */
    public FormatRIF() {}

    /**
     * Creates the operation image in the rendered layer.
     * @param paramBlock  The source image encapsulated in a
     * <CODE>ParameterBlock</CODE>.
     */
    public RenderedImage create(ParameterBlock paramBlock,
				RenderingHints renderHints) {
	ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

	if(!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
	    return null;
	}
	    
        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
	    return null;
        }
        
        // A forced SampleModel of float or double data type is not handled.
        if(layout != null) {
            SampleModel sm = layout.getSampleModel(null);
            if(sm != null) {
                int dataType = sm.getDataType();
                if(dataType == DataBuffer.TYPE_FLOAT ||
                   dataType == DataBuffer.TYPE_DOUBLE) {
                    return null;
                }
            }
        }

	return new ImageOperator(paramBlock.getRenderedSource(0),
				      renderHints,
				      layout);
    }

}
