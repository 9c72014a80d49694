/*
 * Holds a source image with an offset, a target size and a type, and exposes them as a board
 * layer: getOffset and getSize report the stored placement, while getImage returns either the
 * source or a new ARGB image with the whole source drawn scaled into width by height.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.ImageLayer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class ImageCrop implements ImageLayer
{
	public static final int TYPE_SCALE = 1;
	public static final int TYPE_CROP = 2;
	
	private int originX;
	private int originY;
	private int width;
	private int height;
	private BufferedImage source;
	private int type;
	
	public ImageCrop(BufferedImage src, int x, int y, int width, int height, int type)
	{
		this.source = src;
		this.originX = x;
		this.originY = y;
			this.width = width;
			this.height = height;
			// Any type other than TYPE_CROP, such as 0 or 5, is stored as TYPE_SCALE.
			if( type != 2 )
				this.type = TYPE_SCALE;
			else
				this.type = type;
	}
	
	public BufferedImage getImage() {
		int ww = source.getWidth();
		int hh = source.getHeight();
		// When both sides already match, the source object itself is returned and nothing is
		// drawn.
		if( ww == width && hh == height )
			return source;
		
		ImageObserver observer = new ImageCropComponent(this);
		BufferedImage image = new BufferedImage(width, height, 
						BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		try {
			g2d.drawImage(source, 0, 0, width, height, observer);
		} finally {
			g2d.dispose();
			g2d = null;
		}
		return image;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void releaseSource() {
		this.source = null;
	}
	

	public Point getOffset()
	{
		return new Point(originX, originY);
	}

	
	public Dimension getSize()
	{
		return new Dimension(width, height);
	}
	
}
