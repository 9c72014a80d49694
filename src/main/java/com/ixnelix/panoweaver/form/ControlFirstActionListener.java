/*
 * Action listener that sends each action event to ControlPanel.handleFirstAction together with the
 * owning panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlFirstActionListener implements ActionListener {
	final ControlPanel owner;

	ControlFirstActionListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ControlPanel.handleFirstAction(this.owner, event);
	}
}
