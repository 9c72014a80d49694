/*
 * Forwards every action event unchanged to the Config frame's reset handler, keeping no state but
 * the owner.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a reset action to {@link Config#handleResetAction}. */
class MainActionRelayTen implements ActionListener {
	/**
	 * Final, so all events reach the frame given at construction.
	 */
	private final Config owner;

	MainActionRelayTen(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleResetAction(e);
	}
}
