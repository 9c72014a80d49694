/*
 * Forwards each action event unchanged to the Config frame's mode handler, adding no logic of its
 * own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a mode-switch action to {@link Config#handleModeAction}. */
class MainActionRelayOne implements ActionListener {
	/**
	 * Final reference, so the target frame never changes after construction.
	 */
	private final Config owner;

	MainActionRelayOne(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleModeAction(e);
	}
}
