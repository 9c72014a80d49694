package com.app.nav.model;

import com.app.nav.io.NamedElement;

/**
 * The tool bar of an image panel: a composite panel over the whole view.
 */
public class Canvas2 extends CompositePanel {
	public void addChild(NamedElement child) {
		addNode(child);
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}
}
