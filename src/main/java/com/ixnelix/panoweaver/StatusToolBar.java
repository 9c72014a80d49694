/*
 * Toolbar of ComboPanel that paints only a background image stretched to its size, without the
 * toolbar's default background.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.resource.Icons;

import java.awt.Graphics;

import javax.swing.JToolBar;

class StatusToolBar extends JToolBar {
	private final ComboPanel owner;

	StatusToolBar(ComboPanel owner) {
		super();
		this.owner = owner;
	}

	public void paintComponent(Graphics g) {
		g.drawImage(Icons.toolBarBackgroundImage, 0, 0, getWidth(), getHeight(), this);
	}
}
