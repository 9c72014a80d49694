package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionRelayB implements ActionListener {
	private final ComboPanel owner;

	ComboActionRelayB(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onActionB(e);
	}
}
