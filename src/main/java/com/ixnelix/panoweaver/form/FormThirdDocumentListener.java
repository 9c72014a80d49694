/*
 * Document listener that reports insertions and removals in the third form field to FormPanel's
 * static handler, with the owning panel; attribute-only changes are ignored.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormThirdDocumentListener implements DocumentListener {
	final FormPanel owner;

	FormThirdDocumentListener(FormPanel owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent event) {
		FormPanel.handleThirdFieldEdited(this.owner, event);
	}

	public void removeUpdate(DocumentEvent event) {
		FormPanel.handleThirdFieldEdited(this.owner, event);
	}

	public void changedUpdate(DocumentEvent event) {
	}
}
