/*
 * Forwards each action event from its control to the SizePanel's onPresetSelected handler,
 * unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayB implements ActionListener {
	private final SizePanel owner;

	ActionRelayB(SizePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onPresetSelected(e);
	}
}
