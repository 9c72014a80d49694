/*
 * Passes each key release to KeyReleaseHandler.handleFirstKeyReleased, keeping these releases
 * apart from those sent to its second handler method.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HandlerFirstKeyReleaseForwarder extends KeyAdapter {
	private KeyReleaseHandler target;

	HandlerFirstKeyReleaseForwarder(KeyReleaseHandler handler) {
		this.target = handler;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleFirstKeyReleased(e);
	}
}
