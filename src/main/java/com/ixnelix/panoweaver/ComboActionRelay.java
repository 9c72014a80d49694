/*
 * Forwards each action event from its control to the ComboPanel's applyTypedValue handler,
 * unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionRelay implements ActionListener {
	private final ComboPanel owner;

	ComboActionRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.applyTypedValue(e);
	}
}
