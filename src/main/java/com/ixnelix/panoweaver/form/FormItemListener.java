/*
 * Item listener that forwards every selection-state change to FormPanel's static handler, along
 * with the owning panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FormItemListener implements ItemListener {
	final FormPanel owner;

	FormItemListener(FormPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		FormPanel.handleItemStateChanged(this.owner, event);
	}
}
