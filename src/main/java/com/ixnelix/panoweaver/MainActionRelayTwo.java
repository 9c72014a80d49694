/*
 * Relays each action event unchanged to the Config frame's save handler, with no state besides the
 * owner.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a save action to {@link Config#handleSaveAction}. */
class MainActionRelayTwo implements ActionListener {
	/**
	 * Set once at construction, so all events go to one frame.
	 */
	private final Config owner;

	MainActionRelayTwo(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleSaveAction(e);
	}
}
