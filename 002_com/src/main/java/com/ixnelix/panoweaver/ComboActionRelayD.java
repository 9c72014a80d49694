package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionRelayD implements ActionListener {
	private final ComboPanel owner;

	ComboActionRelayD(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onActionD(e);
	}
}
