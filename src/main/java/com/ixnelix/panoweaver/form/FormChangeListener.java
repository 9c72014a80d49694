/*
 * Change listener that forwards each state change to FormPanel's static handler, along with the
 * owning panel.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FormChangeListener implements ChangeListener {
	final FormPanel owner;

	FormChangeListener(FormPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event) {
		FormPanel.handleStateChanged(this.owner, event);
	}
}
