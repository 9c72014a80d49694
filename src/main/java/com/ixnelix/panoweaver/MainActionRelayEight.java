/*
 * Forwards every action event unchanged to the owning Config frame's up handler, with no filtering
 * by source or command.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a move-up action to {@link Config#handleUpAction}. */
class MainActionRelayEight implements ActionListener {
	private final Config owner;

	MainActionRelayEight(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner is fixed at construction, so every event reaches the same frame.
		owner.handleUpAction(e);
	}
}
