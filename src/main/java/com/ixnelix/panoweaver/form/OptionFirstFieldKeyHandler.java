/*
 * Key handler that passes every key release in the first option field to OptionPanel's static
 * handler.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionFirstFieldKeyHandler extends KeyAdapter {
	final OptionPanel owner;

	OptionFirstFieldKeyHandler(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		OptionPanel.handleFirstFieldKeyReleased(this.owner, event);
	}
}
