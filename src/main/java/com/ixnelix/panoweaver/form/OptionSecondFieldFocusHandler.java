/*
 * Focus handler that tells OptionPanel, through a static handler, when the second option field
 * loses focus.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OptionSecondFieldFocusHandler extends FocusAdapter {
	final OptionPanel owner;

	OptionSecondFieldFocusHandler(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		OptionPanel.handleSecondFieldFocusLost(this.owner, event);
	}
}
