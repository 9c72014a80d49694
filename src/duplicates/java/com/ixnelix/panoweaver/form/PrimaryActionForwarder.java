/*
 * Forwards every action event, unchanged, to ItemTablePanel.onPrimaryAction together with the
 * panel this forwarder was built for.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionForwarder implements ActionListener {
	final ItemTablePanel owner;

	PrimaryActionForwarder(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		ItemTablePanel.onPrimaryAction(this.owner, event);
	}
}
