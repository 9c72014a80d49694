package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.resource.Icons;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * A toolbar of ZoomPanel painted with a background image.
 * 
 */
class FooterToolBar extends JToolBar {
	private final ZoomPanel owner;

	FooterToolBar(ZoomPanel owner) {
		super();
		this.owner = owner;
	}

	public void paintComponent(Graphics g) {
		g.drawImage(Icons.toolBarBackgroundImage, 0, 0, getWidth(), getHeight(), this);
	}
}
