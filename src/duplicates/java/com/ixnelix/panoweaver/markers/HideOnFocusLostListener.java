/*
 * Hides the owning PreviewDialog as soon as the watched component loses focus; the dialog is only
 * hidden, not disposed.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class HideOnFocusLostListener extends FocusAdapter {
	final PreviewDialog owner;

	HideOnFocusLostListener(final PreviewDialog enclosing) {
		owner = enclosing;
	}

	@Override
	public void focusLost(FocusEvent event) {
		owner.setVisible(false);
	}
}
