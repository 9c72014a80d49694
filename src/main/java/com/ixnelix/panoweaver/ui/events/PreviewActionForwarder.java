/*
 * Routes ActionEvents to PreviewController.handleAction; the change forwarder serves the same
 * controller, so one controller receives both notification kinds.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionForwarder implements ActionListener {
	private PreviewController target;

	PreviewActionForwarder(PreviewController controller) {
		this.target = controller;
	}

	public void actionPerformed(ActionEvent e) {
		this.target.handleAction(e);
	}
}
