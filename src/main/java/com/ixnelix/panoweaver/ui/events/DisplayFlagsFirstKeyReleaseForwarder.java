/*
 * Passes each key release to DisplayFlags.handleFirstKeyReleased, keeping these releases apart
 * from those routed to its second and third handlers.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DisplayFlagsFirstKeyReleaseForwarder extends KeyAdapter {
	private DisplayFlags target;

	DisplayFlagsFirstKeyReleaseForwarder(DisplayFlags flags) {
		this.target = flags;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.target.handleFirstKeyReleased(e);
	}
}
