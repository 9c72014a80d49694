/*
 * Relays each action event unchanged to the Config frame's add handler without filtering it.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches an add action to {@link Config#handleAddAction}. */
class MainActionRelaySix implements ActionListener {
	/**
	 * Set once, so every event reaches the same frame.
	 */
	private final Config owner;

	MainActionRelaySix(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleAddAction(e);
	}
}
