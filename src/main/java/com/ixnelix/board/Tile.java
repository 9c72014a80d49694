/*
 * One piece of a projection's output that can switch level and be released.
 */
package com.ixnelix.board;

import java.awt.image.BufferedImage;

public interface Tile {
	public int getWidth();
	public int getHeight2();

	public BufferedImage getImage();
	
	public void setLevel(int level);

	public void release();
}
