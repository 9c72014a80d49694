/*
 * Forwards every action event, unchanged, to ItemTablePanel.onSecondaryAction together with the
 * panel this forwarder was built for.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionForwarder implements ActionListener {
	final ItemTablePanel owner;

	SecondaryActionForwarder(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		ItemTablePanel.onSecondaryAction(this.owner, event);
	}
}
