/*
 * Relays each key release to the controller's handleKeyReleased; pressed and typed events keep
 * KeyAdapter's empty defaults.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ControlsKeyReleaseForwarder extends KeyAdapter {
	private ControlsController target;

	ControlsKeyReleaseForwarder(ControlsController controller) {
		this.target = controller;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleKeyReleased(e);
	}
}
