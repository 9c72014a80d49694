/*
 * Forwards every item event, unchanged, to OptionPanel.onItemStateChanged together with the option
 * panel this listener was built for.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionItemListener implements ItemListener {
	final OptionPanel owner;

	OptionItemListener(final OptionPanel enclosing) {
		owner = enclosing;
		return;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		OptionPanel.onItemStateChanged(this.owner, event);
		return;
	}
}
