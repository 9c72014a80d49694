package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The image view of the OverviewPanel: draws the panel's circle, the image
 * circle of the selected page, over the image.
 * 
 */
class SelectionOverlayPanel extends ScrollableImagePanel {
	private final OverviewPanel owner;

	SelectionOverlayPanel(OverviewPanel owner) {
		super();
		this.owner = owner;
	}

	protected void paintOverlay(Graphics2D g) {
		if (!owner.active)
			return;
		g.setColor(Color.red);
		g.setStroke(owner.stroke);
		g.draw(owner.circle);
	}
}
