package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A small button of the SpinnerPanel painted with a triangle pointing up.
 * 
 */
class UpArrowButton extends JButton {
	private final SpinnerPanel owner;

	UpArrowButton(SpinnerPanel owner) {
		super();
		this.owner = owner;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		g.setColor(isEnabled() ? Color.black : Color.gray);
		g.fillPolygon(new int[] { w / 2, w / 2 - 3, w / 2 + 4 },
				new int[] { h / 2 - 2, h / 2 + 2, h / 2 + 2 }, 3);
	}
}
