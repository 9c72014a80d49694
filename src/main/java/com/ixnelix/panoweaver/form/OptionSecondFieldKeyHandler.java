/*
 * Key handler that passes every key release in the second option field to OptionPanel's static
 * handler.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionSecondFieldKeyHandler extends KeyAdapter {
	final OptionPanel owner;

	OptionSecondFieldKeyHandler(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		OptionPanel.handleSecondFieldKeyReleased(this.owner, event);
	}
}
