/*
 * Scales any AWT Image to the given size and paints it into a new, opaque, integer-RGB
 * BufferedImage.
 */
package com.ixnelix.panoweaver.filter;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageScaler {

	public ImageScaler() {
		super();
	}
	
	public BufferedImage scale(Image im, int newX, int newY) {
		Image im2 = im.getScaledInstance(newX, newY, Image.SCALE_DEFAULT);
		BufferedImage mBufferedImage;
		// TYPE_INT_RGB drops alpha and gives an int-backed raster, which getPixels in ImageFilters
		// can cast.
		mBufferedImage = new BufferedImage(newX, newY, BufferedImage.TYPE_INT_RGB);
		Graphics biContext = mBufferedImage.getGraphics();
		biContext.drawImage(im2, 0, 0, null);
		return mBufferedImage;
	}
}
