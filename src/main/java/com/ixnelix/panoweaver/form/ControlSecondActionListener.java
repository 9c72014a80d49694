/*
 * Action listener that sends each action event to ControlPanel.handleSecondAction together with
 * the owning panel it was built with.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlSecondActionListener implements ActionListener {
	final ControlPanel owner;

	ControlSecondActionListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ControlPanel.handleSecondAction(this.owner, event);
	}
}
