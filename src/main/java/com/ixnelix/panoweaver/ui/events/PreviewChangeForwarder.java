/*
 * Routes Swing ChangeEvents to PreviewController.handleStateChanged; the action forwarder serves
 * the same controller, so it gets both listener interfaces.
 */
package com.ixnelix.panoweaver.ui.events;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreviewChangeForwarder implements ChangeListener {
	private PreviewController target;

	PreviewChangeForwarder(PreviewController controller) {
		this.target = controller;
	}

	public void stateChanged(ChangeEvent e) {
		this.target.handleStateChanged(e);
	}
}
