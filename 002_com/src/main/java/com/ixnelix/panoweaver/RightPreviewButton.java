package com.ixnelix.panoweaver;

import javax.swing.JButton;

/**
 * The right arrow button of the PanoramaPreviewPanel; the panel sets its icons.
 * 
 */
class RightPreviewButton extends JButton {
	private final PanoramaPreviewPanel owner;

	RightPreviewButton(PanoramaPreviewPanel owner) {
		super();
		this.owner = owner;
	}
}
