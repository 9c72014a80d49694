package com.ixnelix.panoweaver;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * A toolbar of PreviewDialog painted with a background image.
 * 
 */
class HeaderToolBar extends JToolBar {
	private final PreviewDialog owner;

	HeaderToolBar(PreviewDialog owner) {
		super();
		this.owner = owner;
	}

	public void paintComponent(Graphics g) {
		g.drawImage(PreviewDialog.windowIconImage, 0, 0, owner.toolBar.getWidth(),
				owner.toolBar.getHeight(), this);
	}
}
