/*
 * Focus handler that tells FormPanel, through a static handler, when the second form field loses
 * focus.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FormSecondFieldFocusHandler extends FocusAdapter {
	final FormPanel owner;

	FormSecondFieldFocusHandler(FormPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		FormPanel.handleSecondFieldFocusLost(this.owner, event);
	}
}
