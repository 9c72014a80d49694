/*
 * Document listener that reapplies the SizePanel's current size whenever text is inserted into or
 * removed from the watched document.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentWatcher implements DocumentListener {
	private final SizePanel owner;

	DocumentWatcher(SizePanel owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		SizePanel.applyCurrentSize(this.owner);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		SizePanel.applyCurrentSize(this.owner);
	}

	/**
	 * Attribute changes leave the text as it is, so nothing is reapplied.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}
