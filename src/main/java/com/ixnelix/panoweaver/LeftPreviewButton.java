package com.ixnelix.panoweaver;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * The left arrow button of the PanoramaPreviewPanel; the panel sets its icons,
 * the button shows the tip of the panel's mode.
 * 
 */
class LeftPreviewButton extends JButton {
	private final PanoramaPreviewPanel owner;

	LeftPreviewButton(PanoramaPreviewPanel owner) {
		super();
		this.owner = owner;
	}

	// the tip of the panel's mode: circular first, as the panel orders its modes
	public String getToolTipText(MouseEvent e) {
		return PanoramaPreviewPanel.getMode(owner) == 1 ? PanoramaPreviewPanel.getTipReset(owner)
				: PanoramaPreviewPanel.getTipOpen(owner);
	}
}
