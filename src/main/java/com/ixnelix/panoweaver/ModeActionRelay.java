/*
 * Action listener that forwards every action event to the ComboPanel's onModeClick handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionRelay implements ActionListener {
	private final ComboPanel owner;

	ModeActionRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onModeClick(e);
	}
}
