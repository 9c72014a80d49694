/*
 * Passes every action event straight to the Config frame's remove handler with no checks of its
 * own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a remove action to {@link Config#handleRemoveAction}. */
class MainActionRelaySeven implements ActionListener {
	/**
	 * Fixed at construction; a null value would fail on the first event.
	 */
	private final Config owner;

	MainActionRelaySeven(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleRemoveAction(e);
	}
}
