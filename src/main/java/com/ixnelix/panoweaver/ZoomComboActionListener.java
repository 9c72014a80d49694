/*
 * Forwards each action event to the zoom panel's onZoomEntered method and keeps only the panel
 * reference.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomComboActionListener implements ActionListener {
	private final ZoomPanel owner;

	ZoomComboActionListener(ZoomPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onZoomEntered(e);
	}
}
