/*
 * Passes each key release to DisplayFlags.handleThirdKeyReleased, keeping these releases apart
 * from those routed to its first and second handlers.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DisplayFlagsThirdKeyReleaseForwarder extends KeyAdapter {
	private DisplayFlags target;

	DisplayFlagsThirdKeyReleaseForwarder(DisplayFlags flags) {
		this.target = flags;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleThirdKeyReleased(e);
	}
}
