package com.ixnelix.panoweaver.publish.format.tile;

/**
 * The block of the panorama itself: placement, view limits, projection,
 * the preview's size and whether it is tiled, and the entries of its images.
 */
public class PanoramaSection extends Block {
	int originX, originY, scale, padding, visible;
	float tiltX, tiltY;
	int minYaw, maxPitch, minPitch, yawOffset, pitchOffset, maxYaw, zoomLevel, maxZoom, minZoom;
	float roll;
	int projection, linkIndex, previewWidth, previewHeight, tiled, previewMode, imageIndex, thumbnailIndex, overlayIndex;
	int[] reserved = new int[16];

	public PanoramaSection() {
		super(176, new byte[]{});
	}
}
