/*
 * Forwards each action event to the zoom panel's onZoomOutAction method; the panel is fixed at
 * construction.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutActionListener implements ActionListener {
	private final ZoomPanel owner;

	ZoomOutActionListener(ZoomPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onZoomOutAction(e);
	}
}
