package com.app.nav.model;

import com.app.nav.io.NamedElement;

import java.util.Vector;

/**
 * A widget that keeps the elements given to it as its items.
 */
public class ImageBase extends Widget {
	protected Vector items = new Vector();

	public void addNode(NamedElement child) {
		items.addElement(child);
	}
}
