/*
 * Pairs a PixelBuffer's pixels and size with a Point anchor, which is stored and returned by
 * reference without copying.
 */
package com.ixnelix.projection;

import java.awt.Point;

public class AnchoredImage extends PixelBuffer {
	private Point anchor; 
	AnchoredImage(int pixels[], Point anchor, int width, int height){
		super(pixels, width, height);
		this.anchor = anchor;
	}
	public final Point getAnchor() {
		return anchor;
	}
	public final void setAnchor(Point anchor) {
		this.anchor = anchor;
	}
}
