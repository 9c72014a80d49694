/*
 * Focus handler that tells FormPanel, through a static handler, when the first form field loses
 * focus.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FormFirstFieldFocusHandler extends FocusAdapter {
	final FormPanel owner;

	FormFirstFieldFocusHandler(FormPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		FormPanel.handleFirstFieldFocusLost(this.owner, event);
	}
}
