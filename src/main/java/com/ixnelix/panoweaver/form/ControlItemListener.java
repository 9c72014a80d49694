/*
 * Item listener that forwards every selection-state change to ControlPanel's static handler, along
 * with the owning panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ControlItemListener implements ItemListener {
	final ControlPanel owner;

	ControlItemListener(ControlPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		ControlPanel.handleItemStateChanged(this.owner, event);
	}
}
