/*
 * Mouse handler that reacts only to button presses and passes each one, with the owning panel, to
 * ControlPanel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ControlMousePressedHandler extends MouseAdapter {
	final ControlPanel owner;

	ControlMousePressedHandler(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		ControlPanel.handleMousePressed(this.owner, event);
	}
}
