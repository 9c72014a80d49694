/*
 * Passes each key release to DisplayFlags.handleSecondKeyReleased, keeping these releases apart
 * from those routed to its first and third handlers.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DisplayFlagsSecondKeyReleaseForwarder extends KeyAdapter {
	private DisplayFlags target;

	DisplayFlagsSecondKeyReleaseForwarder(DisplayFlags flags) {
		this.target = flags;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleSecondKeyReleased(e);
	}
}
