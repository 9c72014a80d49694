/*
 * Forwards each Swing ChangeEvent unchanged to Config.onStateChanged, without filtering by source,
 * so the handler sees every change fired.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Dispatches a state change to {@link Config#onStateChanged}. */
class MainStateChangeRelay implements ChangeListener {
	private final Config owner;

	MainStateChangeRelay(Config owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		owner.onStateChanged(ce);
	}
}
