package com.sun.image.filter;

import java.awt.image.ColorModel;
import java.awt.image.ReplicateScaleFilter;

public class AspectFitFilter extends ReplicateScaleFilter {
    /* Filter Limits */
    protected int originalWidth;
    protected int originalHeight;

    /* Filter control */
    protected boolean withinLimits;

    /* Local scratch vars */
    protected int scratch;

    public AspectFitFilter(final int maxW, final int maxH) {
        super(maxW, maxH);
        originalWidth = maxW;
        originalHeight = maxH;
    }

    /**
     * Compute the image stretch first, then propagate the dimensions
     * on to the next consumer.
     *
     * If either width or height is larger than the maximum image size,
     * compute the stretch that makes this filter work.
     * Otherwise pass through.
     */
    public void setDimensions(int w, int h) {

	srcWidth = w;
	srcHeight = h;

	// Images that fit the limits pass through unscaled.
	if (srcWidth <= originalWidth && srcHeight <= originalHeight) {
	    destWidth = w;
	    destHeight = h;
	    withinLimits = true;

	    consumer.setDimensions(srcWidth, srcHeight);
        } 
	else { 

	    double xratio = ((double)srcWidth)/((double)originalWidth);
	    double yratio =((double)srcHeight)/((double)originalHeight);

	    // The larger ratio pins its side to the limit. With limits 100x100, a 400x200 source gives
	    // ratios 4 and 2, so width is 100 and height is 200/4 = 50. Equal ratios take the width
	    // branch, and the casts truncate.
	    final int scratch = xratio < yratio ? -1 : xratio == yratio ? 0 : 1;

	    if (scratch < 0) {
		/* Match to height */
		destHeight = originalHeight;
		destWidth = (int) (w / yratio);
	    } 
	else { 
		/* Match to xwidth */
		destWidth = originalWidth;
		destHeight = (int) (h / xratio);
	    }

	    consumer.setDimensions(destWidth, destHeight);
	}
    }

    /** Pass through  data when ok */
    public void setPixels(int x, int y, int w, int h,
			  ColorModel model, byte pixels[], int off,
			  int scansize) {
        // Pixels go straight to the consumer only when setDimensions() found the image within
        // limits.
        if (withinLimits) {
	    consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
        } else {
	    super.setPixels(x, y, w, h, model, pixels, off, scansize);
        } 
    }

    /** Pass through  data when ok */
    public void setPixels(int x, int y, int w, int h,
			  ColorModel model, int pixels[], int off,
			  int scansize) {
        if (withinLimits) {
	    consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
        } else {
	    super.setPixels(x, y, w, h, model, pixels, off, scansize);
        } 
    }
}
