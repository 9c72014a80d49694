/*
 * Sends each action event, without filtering, to the Config frame's down handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a move-down action to {@link Config#handleDownAction}. */
class MainActionRelayNine implements ActionListener {
	/**
	 * Set only in the constructor; every event goes to this one frame.
	 */
	private final Config owner;

	MainActionRelayNine(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleDownAction(e);
	}
}
