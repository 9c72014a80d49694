package com.app.nav.model;

/**
 * A panel that its children can drag around.
 */
public class CanvasContainer extends CompositePanel {
	public void moveBy(int dx, int dy, int dz) {
		setLocation(getX() + dx, getY() + dy);
	}
}
