package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionRelayE implements ActionListener {
	private final ComboPanel owner;

	ComboActionRelayE(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onActionE(e);
	}
}
