package com.ixnelix.panoweaver;

/**
 * The image view of the ZoomPanel, which shows the stitched result.
 * 
 */
class LayerOverlayPanel extends ScrollableImagePanel {
	private final ZoomPanel owner;

	LayerOverlayPanel(ZoomPanel owner) {
		super();
		this.owner = owner;
	}
}
