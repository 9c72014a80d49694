/*
 * Tabbed pane whose preferred height is capped at 36 pixels, so 50 becomes 36; width and lower
 * heights stay unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * A very thin JTabbedPane
 * 
 */
class TabPane extends JTabbedPane {
	private final TabbedEditorPanel owner;

	TabPane(TabbedEditorPanel owner) {
		super();
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (dim.height > 36) {
			dim.height = 36;
		}
		return dim;
	}
}
