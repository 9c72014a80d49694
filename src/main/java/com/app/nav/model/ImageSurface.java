package com.app.nav.model;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows the part of an image panel's image that lies under it.
 */
public class ImageSurface extends Widget {
	Image image;
	int imageX, imageY, imageWidth, imageHeight;

	public void placeImage(Image image, int x, int y, int width, int height) {
		this.image = image;
		imageX = x;
		imageY = y;
		imageWidth = width;
		imageHeight = height;
		repaint();
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, imageX, imageY, imageWidth, imageHeight, this);
	}
}
