/*
 * Toggle button that draws a stretched background image behind its icon and text, and swaps to
 * another icon while selected.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.resource.Icons;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * A toggle button painted over a background image.
 * 
 */
class ImageToggleButton extends JToggleButton {
	private final SwitchablePanel owner;

	ImageToggleButton(SwitchablePanel owner) {
		super();
		this.owner = owner;
		// A fixed basic UI and setContentAreaFilled(false) keep the button's own fill from
		// covering the image drawn in paintComponent.
		setUI(new BasicToggleButtonUI());
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,
						Color.lightGray, new Color(103, 101, 98),
						Color.lightGray), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
		setContentAreaFilled(false);
		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.CENTER);
		setIcon(Icons.toggleIcon);
		setSelectedIcon(Icons.toggleSelectedIcon);
	}

	public void paintComponent(Graphics g) {
		// The image goes first, then super draws the icon, text and border over it.
		g.drawImage(Icons.toggleBackgroundImage, 0, 0, getWidth(), getHeight(), this);
		super.paintComponent(g);
	}
}
