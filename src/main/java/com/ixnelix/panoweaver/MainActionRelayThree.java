/*
 * Hands each action event, untouched, to the Config frame's open handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches an open action to {@link Config#handleOpenAction}. */
class MainActionRelayThree implements ActionListener {
	/**
	 * Assigned only in the constructor; a null owner would make every event fail.
	 */
	private final Config owner;

	MainActionRelayThree(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleOpenAction(e);
	}
}
