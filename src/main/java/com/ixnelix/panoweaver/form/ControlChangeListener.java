/*
 * Change listener that forwards each state change to ControlPanel's static handler, along with the
 * owning panel.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ControlChangeListener implements ChangeListener {
	final ControlPanel owner;

	ControlChangeListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event) {
		ControlPanel.handleStateChanged(this.owner, event);
	}
}
