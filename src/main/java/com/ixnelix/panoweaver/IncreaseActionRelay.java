package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncreaseActionRelay implements ActionListener {
	private final ComboPanel owner;

	IncreaseActionRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onIncrease(e);
	}
}
