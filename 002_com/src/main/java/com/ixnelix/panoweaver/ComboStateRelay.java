package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ComboStateRelay implements ChangeListener {
	private final ComboPanel owner;

	ComboStateRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		this.owner.onStateChanged(e);
	}
}
