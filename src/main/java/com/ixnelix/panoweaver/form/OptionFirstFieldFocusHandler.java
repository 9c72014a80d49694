/*
 * Focus handler that tells OptionPanel, through a static handler, when the first option field
 * loses focus.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OptionFirstFieldFocusHandler extends FocusAdapter {
	final OptionPanel owner;

	OptionFirstFieldFocusHandler(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		OptionPanel.handleFirstFieldFocusLost(this.owner, event);
	}
}
