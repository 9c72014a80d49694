package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PresetSelectedRelay implements ActionListener {
	private final SizePanel owner;

	PresetSelectedRelay(SizePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onPresetSelected(e);
	}
}
