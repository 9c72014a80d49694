package com.ixnelix.panoweaver;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class PreviewPanel extends JPanel 
{
	private ImagePreviewCanvas source;

	public PreviewPanel() {
		try {
			initialize();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PreviewPanel(ImagePreviewCanvas _source) {
		source = _source;
	}

	private void initialize() throws Exception {
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(Config.mode == 0) { 
		if (cachedImage == null) {
			buildImage();
		}
		g.drawImage(cachedImage, source.offsetX, source.offsetY, this);
		}
	}
	private BufferedImage cachedImage;

	public BufferedImage buildImage() {
			BufferedImage img = source.getScaledImage();
			cachedImage = new BufferedImage(
					img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			cachedImage.getGraphics().drawImage(img, 0, 0, null);
			return cachedImage;
	}

}
