/*
 * Item listener that sends each selection-state change to OptionPanel.handleSecondItemStateChanged
 * with the owning panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionSecondItemListener implements ItemListener {
	final OptionPanel owner;

	OptionSecondItemListener(OptionPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		OptionPanel.handleSecondItemStateChanged(this.owner, event);
	}
}
