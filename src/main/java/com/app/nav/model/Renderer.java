package com.app.nav.model;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Content that a widget shows in its hover popup.
 */
public interface Renderer {
	public Dimension getPreferredSize();

	public void paint(Graphics g);
}
