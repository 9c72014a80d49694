/*
 * Hands each action event, untouched, to the Config frame's export handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dispatches an export action to {@link Config#handleExportAction}. */
class MainActionRelayFive implements ActionListener {
	/**
	 * Final and set only in the constructor, so all events go to one frame.
	 */
	private final Config owner;

	MainActionRelayFive(Config owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleExportAction(e);
	}
}
