/*
 * Draws one image scaled by a set factor and centred in the component; the setters only store
 * values, so callers repaint afterwards.
 */
package com.ixnelix.panoweaver.thumbnails;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Shows one image at a scale, centred.
 */
public class ImagePreview extends JComponent {
	private Image image;
	private double scale = 1.0;

	public void setImage(Image image) {
		this.image = image;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null)
			return;
		int w = (int) (image.getWidth(null) * scale);
		int h = (int) (image.getHeight(null) * scale);
		// The offsets centre the scaled image: a 200-wide component and a 160-wide image give x =
		// 20.
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
	}
}
