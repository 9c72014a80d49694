package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.channel.ChannelOpType;
import javax.media.jai.channel.ChannelOpTypes;

/**
 * A <code>RenderedImageFactory</code> creating a
 * <code>ChannelSelectOpImage</code>.
 */
public class ChannelOpFactory implements RenderedImageFactory {

	/** Creates a new instance of <code>ChannelOpFactory</code>. */
	public ChannelOpFactory() {}

	/**
	 * Creates a new instance of the operator in the
	 * rendered layer.  
	 *
	 * @param paramBlock  Parameters needed by operation.
	 * @param renderHints Optional rendering hints; can be null.
	 * @return   The newly created instance of the operator, or
	 *  <code>null</code> if the source or the parameters are not
	 *  supported.
	 */
	public RenderedImage create(ParameterBlock paramBlock,
				    RenderingHints renderHints) {
		//
		// Check
		//
		boolean valid;
		ImageLayout layout =
			com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(renderHints);
		//
		// Input check
		//
		valid = MediaLibAccessor.isMediaLibCompatible(paramBlock,layout);
		if (! valid) {
		    return null;
		}

		//
		// Parameter check
		//
		valid = MediaLibAccessor.isMediaLibCompatible(paramBlock,layout);
		if (! valid) {
		    // The parameters are not valid
		    return null;
		}

		Interpolation interp = 
		    com.sun.media.jai.complex.RIFUtil.getInterpolationHint(renderHints);
		
		//careful: the cast might not be save!
                ChannelOpType channelOpType =
                (ChannelOpType)paramBlock.getObjectParameter(0);

                int channelOp= paramBlock.getIntParameter(1);
                RenderedImage source =
                    paramBlock.getRenderedSource(0);
                int numBands=0;
    
                valid =
                    channelOpType.equals(ChannelOpTypes.OP);
		if (valid) {
		    // only single-band sources are handled
		    switch(channelOp) {
		    case 3:
			numBands = source.getSampleModel().getNumBands();
			valid = (numBands==1);
			break;
		    case 5:
			numBands = source.getSampleModel().getNumBands();
			valid = (numBands==1);
			break;
		    case 7:
			numBands = source.getSampleModel().getNumBands();
			valid = (numBands==1);
			break;
		    default:
			return null;
		    }
		} else {
		    return null;
		}		

		if (!valid) {
		    return null;
		}

		return new ChannelSelectOpImage(source,
						interp,
						renderHints,
						layout,
						channelOpType,
						channelOp);
	} 
}
