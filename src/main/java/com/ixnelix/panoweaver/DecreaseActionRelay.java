/*
 * Forwards each action event from its control to the ComboPanel's onDecrease handler, unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecreaseActionRelay implements ActionListener {
	private final ComboPanel owner;

	DecreaseActionRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onDecrease(e);
	}
}
