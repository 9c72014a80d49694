/*
 * Mouse wheel listener that passes every wheel event to the ComboPanel's onWheel handler.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelRelay implements MouseWheelListener {
	private final ComboPanel owner;

	WheelRelay(ComboPanel owner) {
		this.owner = owner;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		this.owner.onWheel(e);
	}
}
