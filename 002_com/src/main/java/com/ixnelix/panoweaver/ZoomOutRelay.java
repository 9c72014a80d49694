package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutRelay implements ActionListener {
	private final ZoomPanel owner;

	ZoomOutRelay(ZoomPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onZoomOutAction(e);
	}
}
