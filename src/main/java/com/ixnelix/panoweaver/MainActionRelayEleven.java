/*
 * Passes each action event straight to the Config frame's run handler without inspecting it.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches a run action to {@link Config#handleRunAction}. */
class MainActionRelayEleven implements ActionListener {
	/**
	 * Set once at construction; a null owner would make every event throw NullPointerException.
	 */
	private final Config owner;

	MainActionRelayEleven(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleRunAction(e);
	}
}
