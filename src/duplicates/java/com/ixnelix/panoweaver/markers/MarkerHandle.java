/*
 * A 7x7 transparent handle that stores its spot as an image-space point and places itself through
 * an ImageCanvas. setLocation converts the view center to an image point; refreshLocation converts
 * back, so calling it after the view changes keeps the handle over the same image point. Presses
 * notify the listener.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.ixnelix.projection.Vec2;

class MarkerHandle extends AbstractMarker implements MouseListener, MarkerControl {
	private Point center;
	private ImageCanvas mapper;
	private Vec2 position;
	private int mode = 1;
	public MarkerSelectionListener listener;

	public MarkerHandle() {
		this.setOpaque(false);
		this.setSize(7, 7);
		this.addMouseListener(this);
		// Computed after setSize, so the center is (3, 3); the -3 offsets in refreshLocation rely
		// on this size.
		this.center = new Point(this.getWidth() / 2, this.getHeight() / 2);
	}

	public void setMapper(ImageCanvas mapper) {
		this.mapper = mapper;
	}

	/**
	 * Turns a wanted center into a top-left corner, e.g. center (50, 40) gives location (47, 37).
	 */
	public void moveCenterTo(Point point) {
		this.setLocation(point.x - this.center.x, point.y - this.center.y);
	}

	@Override
	public void setLocation(Point point) {
		this.setLocation(point.x, point.y);
	}

	@Override
	public void setLocation(int x, int y) {
		if (Constants.GUARD == 0 && this.mapper != null && this.mapper.getImage() != null) {
			Vec2 vec2 = new Vec2(x + this.center.x, y + this.center.y);
			this.position = this.mapper.viewToImage(vec2);
			this.refreshLocation();
			// refreshLocation has already placed the component, so returning here avoids a second
			// move to the raw view position.
			if (Constants.GUARD == 0) return;
		}
		super.setLocation(x, y);
	}

	@Override
	public void refreshLocation() {
		int guard = Constants.GUARD;
		if (guard == 0 && this.mapper == null) return;
		if (this.mapper.getImage() == null) return;
		Vec2 vec2 = this.position;
		if (guard == 0) {
			if (vec2 == null) return;
			vec2 = this.mapper.imageToView(this.position);
		}
		// E.g. an image point shown at view (100, 50) puts the handle at (97, 47), centered on it.
		super.setLocation(vec2.getIntX() - 3, vec2.getIntY() - 3);
	}

	@Override
	public Point getCenter() {
		return this.center;
	}

	public void setPosition(Vec2 vec2) {
		this.position = vec2;
		this.refreshLocation();
	}

	public Vec2 getPosition() {
		return this.position;
	}

	@Override
	public void setListener(MarkerSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
		this.repaint();
	}

	@Override
	public int getMode() {
		return this.mode;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Presses are ignored until a listener is set; otherwise it is told this handle was
		// selected, with 0 as the second argument.
		if (Constants.GUARD == 0 && this.listener == null) return;
		this.listener.onSelect(this, 0);
	}

	@Override
	public void mouseReleased(MouseEvent event) {}

	@Override
	public void mouseEntered(MouseEvent event) {}

	@Override
	public void mouseExited(MouseEvent event) {}

	@Override
	public void mouseClicked(MouseEvent event) {}

	@Override
	public void paintComponent(Graphics graphics) {
		int value;
		super.paintComponent(graphics);
		value = this.mode;
		if (Constants.GUARD == 0) {
			// only mode 0 draws the crosshair
			switch (value) {
				default: {
					return;
				}
				case 0: {
					value = this.getWidth() / 2;
				}
			}
		}
		int centerX = value;
		int centerY = this.getHeight() / 2;
		graphics.setColor(Color.BLACK);
		// XOR mode inverts the pixels under the lines, keeping the crosshair visible on both light
		// and dark image areas.
		graphics.setXORMode(Color.WHITE);
		graphics.drawLine(0, centerY, this.getWidth(), centerY);
		graphics.drawLine(centerX, 0, centerX, this.getHeight());
	}
}
