package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSelectActionRelay implements ActionListener {
	private final ComboPanel owner;

	PanelSelectActionRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onPanelSelect(e);
	}
}
