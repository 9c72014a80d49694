/*
 * Rotates an image about its origin by a fixed angle, using nearest-neighbour lookup.
 * setDimensions finds the rotated bounding box through computeBounds and forwardMap and allocates
 * the source buffer, so it must run before any setPixels. Each setPixels call converts incoming
 * pixels to default RGB ints and stores them in srcPixels. Only imageComplete builds the output:
 * it maps every destination pixel back through inverseMap, sends the whole image in one setPixels
 * call, then passes the status on.
 */
package com.sun.image.filter;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class RotateFilter extends ImageFilter {
    private double cosAngle;
    private double sinAngle;
    private double angleRadians;

    private ColorModel defaultModel;

    private Rectangle srcBounds;
    private Rectangle destBounds;
    private int[] srcPixels;
    private int[] destPixels;

    public RotateFilter(double angleDegrees) {
	angleRadians = angleDegrees*(Math.PI/180.0);
	cosAngle = Math.cos(angleRadians); 
        sinAngle = Math.sin(angleRadians);
	defaultModel = ColorModel.getRGBdefault();
    }

    /**
     * The incoming model can be dropped because each setPixels call converts pixels through the
     * model it is given.
     */
    public void setColorModel(ColorModel model) {
	/* Output is always in the default RGB model */
	consumer.setColorModel(defaultModel);
    }

    public void setDimensions(final int width, final int height) {
	srcBounds = new Rectangle(0, 0, width, height);
	destBounds = new Rectangle(0, 0, width, height);
	computeBounds(destBounds);

	// Holds the whole source image, since no output can be made until every pixel has arrived.
	srcPixels = new int[srcBounds.width*srcBounds.height];

	consumer.setDimensions(destBounds.width, 
			       destBounds.height);
    }

    public void setPixels(int x, int y, int w, int h,
			  ColorModel model, byte pixels[], int off,
			  int scansize) {
	// j walks srcPixels with the source width as row stride. After each row, i skips scansize-w
	// and j skips srcBounds.width-w; for example, w 3, scansize 5 and off 0 read indexes 0..2,
	// then 5..7.
	int j = y*srcBounds.width+x;
	for (int i = off, dy = 0; dy < h; i+= (scansize-w), j += (srcBounds.width - w), dy++) 
	    for (int dx = 0; dx < w; dx++) 
		srcPixels[j++] = model.getRGB(pixels[i++]&0xff);
    }

    public void setPixels(int x, int y, int w, int h,
			  ColorModel model, int pixels[], int off,
			  int scansize) {
	int j = y*srcBounds.width+x;
	for (int i = off, dy = 0; dy < h; i+= (scansize-w), j += (srcBounds.width - w), dy++) 
	    for (int dx = 0; dx < w; dx++) 
		srcPixels[j++] = model.getRGB(pixels[i++]);
    }

    public void imageComplete(final int status) {
	// Errors and aborts send no pixels, but the status is still reported below.
	if (status != IMAGEERROR &&   
	    status != IMAGEABORTED) {

	    final double[] tmp = new double[2];

	    final int srcWidth = srcBounds.width;
	    final int srcHeight = srcBounds.height;
	    final int destWidth = destBounds.width;
	    final int destHeight = destBounds.height;

	    destPixels = new int[destWidth * destHeight];

	    // The box origin may be negative, so it is added to turn output indexes into rotated
	    // coordinates.
	    final int ddx = destBounds.x;
	    final int ddy = destBounds.y;

	    final double[] srcPt = new double[2];
    
	    int destOffset = 0;
	    for (int y = 0; y < destHeight; y++) 
		for (int x = 0; x < destWidth; x++) {
		    inverseMap(ddx+x, ddy+y, tmp);
		    // Rounding picks the nearest source pixel. Points outside the source become 0, which
		    // is fully transparent in the default RGB model.
		    final int sx =  (int) Math.round(tmp[0]);
		    final int sy =  (int) Math.round(tmp[1]);
		    if (sx < 0 || 
			sx >= srcWidth || 
			sy < 0 || 
			sy >= srcHeight) 
			destPixels[destOffset++] = 0;
		    else 
			destPixels[destOffset++] = srcPixels[sy*srcWidth+sx];
		}

	    consumer.setPixels(0, 0, destWidth, destHeight,
			       defaultModel, destPixels, 0, destWidth);
	}

	consumer.imageComplete(status);
    }

    private void forwardMap(int x, int y, double[] coords) {
	coords[0] = x*cosAngle+y*sinAngle;
	coords[1] = y*cosAngle-x*sinAngle;
    }

    /**
     * This is the exact inverse of forwardMap: substituting one into the other gives back the
     * original x and y.
     */
    private void inverseMap(int x, int y, double[] coords) {
	coords[0] = x*cosAngle-y*sinAngle;
	coords[1] = x*sinAngle+y*cosAngle;
    }
    
    public void computeBounds(final Rectangle bounds) {
	final double[] tmp = new double[2];
	double xmin;
	double ymin;
	double xmax;
	double ymax;

	// Starting min at the largest double and max at the most negative one lets the first corner
	// set both.
	xmin = ymin = Double.MAX_VALUE;
	xmax= ymax = -Double.MAX_VALUE;
	int width = bounds.width;
	int height = bounds.height;
	int bx = bounds.x;
	int by = bounds.y;
	
	for (int i = 0; i < 4; i++) {
	    switch(i) {
	    case 0: forwardMap(bx, by, tmp);
		break;
	    case 1: forwardMap(bx+width, by, tmp);
		break;
	    case 2: forwardMap(bx, by+height, tmp);
		break;
	    case 3: forwardMap(bx+width, by+height, tmp);
		break;
	    }
	    xmin = Math.min(xmin, tmp[0]);
	    ymin = Math.min(ymin, tmp[1]);
	    xmax = Math.max(xmax, tmp[0]);
	    ymax = Math.max(ymax, tmp[1]);
	}

	// Floor and ceiling round the box outward, so the integer bounds cover every rotated corner.
	bounds.x = (int) Math.floor(xmin);
	bounds.y = (int) Math.floor(ymin);
	bounds.width = (int) Math.ceil(xmax) - bounds.x;
	bounds.height = (int) Math.ceil(ymax) - bounds.y;
    }
}
