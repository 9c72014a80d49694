package com.ixnelix.panoweaver;

import javax.swing.JButton;

/**
 * The left arrow button of the PanoramaPreviewPanel; the panel sets its icons.
 * 
 */
class LeftPreviewButton extends JButton {
	private final PanoramaPreviewPanel owner;

	LeftPreviewButton(PanoramaPreviewPanel owner) {
		super();
		this.owner = owner;
	}
}
