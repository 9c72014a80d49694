/*
 * Change listener that forwards each state change event to the ComboPanel's onToggleChanged
 * handler.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleChangeRelay implements ChangeListener {
	private final ComboPanel owner;

	ToggleChangeRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		this.owner.onToggleChanged(e);
	}
}
