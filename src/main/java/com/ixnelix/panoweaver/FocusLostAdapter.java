/*
 * Passes every focus-lost event to the owner's onField1Focus; focus gains are ignored.
 */
package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {
	private final ParameterPanel owner;

	FocusLostAdapter(ParameterPanel owner) {
		super();
		this.owner = owner;
	}

	public void focusLost(FocusEvent e) {
		owner.onField1Focus(e);
	}
}
