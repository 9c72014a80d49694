/*
 * Chooses one of four warp op images, or declines with null, from a parameter block holding a warp
 * object, an interpolation and an edge array. It first runs the medialib checks on the sources and
 * layout and applies a tile-size limit. The interpolation's class then sets an integer code. The
 * warp's class, together with whether the interpolation is an fc, picks the table-based or the
 * coded variant. The border extender hint and the layout hint are passed through unchanged.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.kf;
import javax.media.jai.lf;
import javax.media.jai.nf;

/**
 * A <code>RenderedImageFactory</code> implementing the operation
 * "Warp".
 */
public class WarpRIF implements RenderedImageFactory {
    
    public WarpRIF() {}
    
    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
        javax.media.jai.ImageLayout layout =
            com.sun.media.jai.complex.RIFUtil.getImageLayoutHint(hints);
        RenderedImage src = pb.getRenderedSource(0);
        
        if (!MediaLibAccessor.isMediaLibCompatible(pb, layout) ||
            !MediaLibAccessor.isMediaLibSinkCompatible(pb, layout)) {
            return null;
        }

        // Reject sources whose tiles are too large.
        if (src.getTileWidth() >= 32768 ||
            src.getTileHeight() >= 32768) {
            return null;
        }

	javax.media.jai.BorderExtender extender = com.sun.media.jai.complex.RIFUtil.getBorderExtenderHint(hints);
	kf warp = (kf)pb.getObjectParameter(0);
	javax.media.jai.Interpolation interp = (javax.media.jai.Interpolation)pb.getObjectParameter(1);
        double[] edges = (double[])pb.getObjectParameter(2);

	// Interpolation code for the op image; -1 for fc interpolations.
	int interpType;

	// The first matching class sets interpType; an interpolation of none of these five classes
	// makes the factory return null.
	if(interp instanceof javax.media.jai.ec) {
	    interpType = 0;
	} else if(interp instanceof javax.media.jai.dc) {
	    interpType = 1;
	} else if(interp instanceof javax.media.jai.gc) {
	    interpType = 2;
	} else if(interp instanceof javax.media.jai.hc) {
	    interpType = 3;
	} else if (interp instanceof javax.media.jai.fc) {
	    interpType = -1;
	} else {
	    return null;
	}

	if(warp instanceof lf) {
	    // With an fc interpolation the table variant is built, and interpType, which is -1 in that
	    // case, is not passed to it.
	    if (interp instanceof javax.media.jai.fc) {
		return new MedialibWarpTableOpImage(src,
						   extender,
						   hints,
						   layout,
						   (lf)warp,
						   interp,
						   edges);
	    };

	    return new MedialibWarpOpImage(src,
					   extender,
					   hints,
					   layout,
					   (lf)warp,
					   interp,
					   interpType,
					   edges);
	} else if(warp instanceof nf &&
		  interp instanceof javax.media.jai.fc) {
	    return new PolynomialWarpTableOpImage(src,
							extender,
							hints,
							layout,
							(nf)warp,
							interp,
							edges);
	} else if(warp instanceof nf) {
	    return new PolynomialWarpOpImage(src,
					     extender,
					     hints,
					     layout,
					     (nf)warp,
					     interp,
					     interpType,
					     edges);
	} else {
	    return null;
	}
    }
}
