/*
 * Forwards each change event to the zoom panel's onToggleChanged handler and keeps no state of its
 * own.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleChangeForwarder implements ChangeListener {
	private final ZoomPanel owner;

	ToggleChangeForwarder(ZoomPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		this.owner.onToggleChanged(e);
	}
}
