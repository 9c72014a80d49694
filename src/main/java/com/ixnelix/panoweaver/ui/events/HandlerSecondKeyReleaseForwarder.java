/*
 * Passes each key release to KeyReleaseHandler.handleSecondKeyReleased, keeping these releases
 * apart from those sent to its first handler method.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HandlerSecondKeyReleaseForwarder extends KeyAdapter {
	private KeyReleaseHandler target;

	HandlerSecondKeyReleaseForwarder(KeyReleaseHandler handler) {
		this.target = handler;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleSecondKeyReleased(e);
	}
}
