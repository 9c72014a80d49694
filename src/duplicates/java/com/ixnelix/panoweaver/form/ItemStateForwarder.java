/*
 * Forwards every item event, unchanged, to ItemTablePanel.onItemStateChanged together with the
 * panel this forwarder was built for.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder implements ItemListener {
	final ItemTablePanel owner;

	ItemStateForwarder(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	public void itemStateChanged(ItemEvent event) {
		ItemTablePanel.onItemStateChanged(this.owner, event);
	}
}
