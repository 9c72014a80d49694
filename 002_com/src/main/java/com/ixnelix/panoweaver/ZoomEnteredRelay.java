package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomEnteredRelay implements ActionListener {
	private final ZoomPanel owner;

	ZoomEnteredRelay(ZoomPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.onZoomEntered(e);
	}
}
