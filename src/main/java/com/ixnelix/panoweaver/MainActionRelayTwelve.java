/*
 * Passes every action event without filtering to the Config frame's stop handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a stop action to {@link Config#handleStopAction}. */
class MainActionRelayTwelve implements ActionListener {
	/**
	 * Final reference, so the target frame never changes once built.
	 */
	private final Config owner;

	MainActionRelayTwelve(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleStopAction(e);
	}
}
