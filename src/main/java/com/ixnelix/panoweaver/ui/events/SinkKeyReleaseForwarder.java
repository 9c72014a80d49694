/*
 * Relays key releases to a KeyReleaseSink; only keyReleased is overridden, so pressed and typed
 * events do nothing.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SinkKeyReleaseForwarder extends KeyAdapter {
	private KeyReleaseSink target;

	SinkKeyReleaseForwarder(KeyReleaseSink sink) {
		this.target = sink;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleKeyReleased(e);
	}
}
