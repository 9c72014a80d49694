package com.app.nav.model;

import java.awt.Graphics;

/**
 * The popup that shows a widget's renderer while the pointer rests on it.
 */
public class HoverPopup extends Widget {
	Renderer content;

	public void setContent(Renderer content) {
		this.content = content;
	}

	public void paint(Graphics g) {
		if (content != null)
			content.paint(g);
	}
}
