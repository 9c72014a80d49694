package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

/**
 * A <code>RenderedImageFactory</code> creating a <code>BlendOpImage2</code>
 * from two source images.
 */
public class TwoSourceImageFactory implements RenderedImageFactory {
	
	/** 
	 * Constructor.
	 */
	public TwoSourceImageFactory() {}
	
	/**
	 * Creates a new instance of a 2-source operation
	 * in the rendered layer.
	 *
	 * @param paramBlock  The two source images and the additional parameters
	 *  needed by the operator.
	 * @param renderHints Optional rendering hints; can be null.
	 * @return   The newly created instance of the operator, or
	 *  <code>null</code> if the sources, the parameters or the layout
	 *  are not supported.
	 */
        public RenderedImage create(ParameterBlock paramBlock,
                                    RenderingHints renderHints) {
		// 
		// Check that the images and parameters are OK.	
		//
                boolean valid ;
		ImageLayout layout =
			com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
		//
		// Input check
		//
		valid = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
		if (! valid) {
		    return null;
		}
		
		//
		// Parameter check
		//	
		valid = MediaLibAccessor.isMediaLibCompatible(paramBlock, layout);
		if (! valid) {
		    // The parameters are not valid
		    return null;
		}
		
                valid= true;
		// check if we have an image layout hint; floating point
		// sample models are not supported
                if (layout != null) {
			SampleModel sampleModel = layout.getSampleModel(null);
			if (sampleModel != null) {
				int dataType = sampleModel.getDataType();
				valid = dataType != DataBuffer.TYPE_DOUBLE &&
					dataType != DataBuffer.TYPE_FLOAT;
			}
		}
                
		if (valid) {
			return new BlendOpImage2(paramBlock.getRenderedSource(0),
						paramBlock.getRenderedSource(1),
						renderHints,layout);
		}
                return null;
	}
}
