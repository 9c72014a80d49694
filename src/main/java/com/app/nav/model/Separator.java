/*
 * Draws a two-pixel rule, a shadow line above a highlight line, with a 2 by 2 preferred size.
 */
package com.app.nav.model;

import java.awt.Graphics;

public class Separator extends TextButton {

	public Separator() {
		size.setSize(2, 2);
	}

	public void paintContent(Graphics graphics) {
		graphics.setColor(shadowColor);
		graphics.drawLine(0, 0, size.width, 0);
		graphics.setColor(highlightColor);
		graphics.drawLine(0, 1, size.width, 1);
	}

}
