/*
 * Forwards every action event, unchanged, to ItemTablePanel.onTertiaryAction together with the
 * panel this forwarder was built for.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TertiaryActionForwarder implements ActionListener {
	final ItemTablePanel owner;

	TertiaryActionForwarder(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		ItemTablePanel.onTertiaryAction(this.owner, event);
	}
}
