package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * The crosshair that the user sets on the image of a TabbedEditorPanel to place
 * a new point; shown while its value is STATE_IDLE.
 * 
 */
class CrosshairMarker extends JComponent implements ValueHolder, OverlayComponent {
	private ScrollableImagePanel viewer;
	private ChangeCallback listener;
	private int value = STATE_BUSY;

	CrosshairMarker() {
		super();
		setOpaque(false);
		setSize(15, 15);
		setVisible(false);
	}

	public void setViewer(ScrollableImagePanel viewer) {
		this.viewer = viewer;
	}

	public void setListener(ChangeCallback listener) {
		this.listener = listener;
	}

	public void setValue(int value) {
		this.value = value;
		setVisible(value == STATE_IDLE);
	}

	public int getValue() {
		return value;
	}

	public Point getHotSpot() {
		return new Point(getWidth() / 2, getHeight() / 2);
	}

	/** Puts the hot spot on a point of the viewer. */
	public void placeAt(Point point) {
		setLocation(point.x - getWidth() / 2, point.y - getHeight() / 2);
	}

	public void dragTo(Point point) {
		placeAt(point);
	}

	/** The image position under the hot spot. */
	public Vec2 getPoint() {
		Point p = viewer.toImagePoint(new Point(getX() + getWidth() / 2, getY() + getHeight() / 2));
		return new Vec2(p.x, p.y);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.black);
		g.setXORMode(Color.white);
		g.drawLine(0, getHeight() / 2, getWidth() - 1, getHeight() / 2);
		g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight() - 1);
	}
}
