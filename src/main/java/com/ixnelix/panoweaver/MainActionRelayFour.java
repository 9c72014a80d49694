/*
 * Relays each action event unchanged to the Config frame's close handler; no state is kept besides
 * the owner.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a close action to {@link Config#handleCloseAction}. */
class MainActionRelayFour implements ActionListener {
	/**
	 * Assigned once, so the relay cannot be moved to another frame.
	 */
	private final Config owner;

	MainActionRelayFour(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleCloseAction(e);
	}
}
