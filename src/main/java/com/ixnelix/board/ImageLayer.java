/*
 * An image drawn at a pixel offset, with its own size.
 */
package com.ixnelix.board;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public interface ImageLayer {
	public BufferedImage getImage();
	public Point getOffset();
	public Dimension getSize();
}
