package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionRelayA implements ActionListener {
	private final ComboPanel owner;

	ComboActionRelayA(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onActionA(e);
	}
}
