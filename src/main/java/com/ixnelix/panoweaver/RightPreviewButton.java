package com.ixnelix.panoweaver;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * The right arrow button of the PanoramaPreviewPanel; the panel sets its icons,
 * the button shows the tip of the panel's mode.
 * 
 */
class RightPreviewButton extends JButton {
	private final PanoramaPreviewPanel owner;

	RightPreviewButton(PanoramaPreviewPanel owner) {
		super();
		this.owner = owner;
	}

	// the tip of the panel's mode: circular first, as the panel orders its modes
	public String getToolTipText(MouseEvent e) {
		return PanoramaPreviewPanel.getMode(owner) == 1 ? PanoramaPreviewPanel.getTipPreview(owner)
				: PanoramaPreviewPanel.getTipClear(owner);
	}
}
