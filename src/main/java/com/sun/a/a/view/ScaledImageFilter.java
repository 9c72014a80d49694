/*
 * A replicating scale filter that treats its constructor size as a bounding box. It shrinks or
 * stretches the incoming picture to fit that box while keeping its aspect ratio. Pixel delivery
 * bypasses scaling whenever ready is set.
 */
package com.sun.a.a.view;

import java.awt.image.ReplicateScaleFilter;

import java.awt.image.ColorModel;

public class ScaledImageFilter extends ReplicateScaleFilter {

	protected int passThrough;
	
	protected int originalWidth;
	
	protected int originalHeight;
	
	protected boolean ready;

	public ScaledImageFilter(int i, int j) {
		super(i, j);
		originalWidth = i;
		originalHeight = j;
	}

	/**
	 * Example with a 100x100 box: a 200x100 source gives scaleX 2 and scaleY 1, so the output is
	 * 100 by (int)(100/2)=50. A 100x200 source gives 50 by 100. Equal scales take the else branch.
	 */
	public void setDimensions(int width, int height) {
		srcWidth = width;
		srcHeight = height;
		double scaleX = ((double) width) / (double) originalWidth;
		double scaleY = ((double) height) / (double) originalHeight;
		int comparison;
		if(scaleX < scaleY)
			comparison = -1;
		else
			comparison = scaleX != scaleY ? 1 : 0;
		if(comparison < 0) {
			destWidth = (int) (width / scaleY);
			destHeight = originalHeight;
		} else {
			destWidth = originalWidth;
			destHeight = (int) (height / scaleX);
		}
		consumer.setDimensions(destWidth, destHeight);
	}

    @Override
	public void setPixels(int x, int y, int w, int h, ColorModel colormodel, byte pixels[], int off, int scansize) {
		// When ready is set, pixels go unscaled to the consumer at their source coordinates;
		// otherwise the superclass replicates them.
		if(ready)
			consumer.setPixels(x, y, w, h, colormodel, pixels, off, scansize);
		else
			super.setPixels(x, y, w, h, colormodel, pixels, off, scansize);
	}

    @Override
	public void setPixels(int x, int y, int w, int h, ColorModel colormodel, int pixels[], int off, int scansize) {
		if(ready)
			consumer.setPixels(x, y, w, h, colormodel, pixels, off, scansize);
		else
			super.setPixels(x, y, w, h, colormodel, pixels, off, scansize);
	}
}
