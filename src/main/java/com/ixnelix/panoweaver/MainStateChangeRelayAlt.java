/*
 * Passes every ChangeEvent straight to Config.onValueChanged, adding no checks, so filtering by
 * source is left to that method.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Dispatches a value-change to {@link Config#onValueChanged}. */
class MainStateChangeRelayAlt implements ChangeListener {
	private final Config owner;

	MainStateChangeRelayAlt(Config owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		owner.onValueChanged(arg0);
	}
}
