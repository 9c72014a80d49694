/*
 * Focus handler that tells FormPanel, through a static handler, when the third form field loses
 * focus.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FormThirdFieldFocusHandler extends FocusAdapter {
	final FormPanel owner;

	FormThirdFieldFocusHandler(FormPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent event) {
		FormPanel.handleThirdFieldFocusLost(this.owner, event);
	}
}
