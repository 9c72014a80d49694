/*
 * Item listener that sends each selection-state change to OptionPanel.handleThirdItemStateChanged
 * with the owning panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionThirdItemListener implements ItemListener {
	final OptionPanel owner;

	OptionThirdItemListener(OptionPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event) {
		OptionPanel.handleThirdItemStateChanged(this.owner, event);
	}
}
