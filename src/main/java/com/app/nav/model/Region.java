/*
 * Holds a named rectangular area read from descriptor attributes, together with a target value, an
 * extent, an origin and a last notified position, plus a hit-test shape that starts as the bounds
 * rectangle itself. As a leaf of the descriptor tree it ignores children and images. PreviewPanel
 * reads its shape, bounds, centre and target to turn pointer positions into angles.
 */
package com.app.nav.model;

import com.app.nav.core.Drawable;
import com.app.nav.core.Entity;
import com.app.nav.io.NamedElement;
import com.c.a.image.GraphicsUtil;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A hot spot: an area of a frame or a link, in view coordinates, that leads to its target.
 */
public class Region implements Drawable, NamedElement {
	String name;
	String label;
	String target;
	int kind = 0;
	boolean selected = false;
	Entity style;
	int originX = 0;
	int originY = 0;
	double positionX = 0;
	double positionY = 0;
	Rectangle bounds = new Rectangle();
	/**
	 * Starts as the same object as bounds, so changing bounds also changes hit testing until
	 * setShape replaces it.
	 */
	Shape shape = bounds;
	double extent = 0;

	// The descriptor's attribute names are hidden; they stand empty here like every emptied
	// literal of the product, so an attribute under an empty name sets each field it parses as.
	private static final String[] keys = { "", "", "", "", "", "", "" };

	/**
	 * The checks are separate ifs rather than an else chain, and each numeric field passes its
	 * current value to the parser as the fallback.
	 */
	public void applyAttribute(String key, String value) {
		if (key == null || value == null)
			return;
		if (key.equals(keys[0]))
			setName(value);
		if (key.equals(keys[1]))
			target = value;
		if (key.equals(keys[2]))
			bounds.x = GraphicsUtil.parseIntOrDefault(value, bounds.x);
		if (key.equals(keys[3]))
			bounds.y = GraphicsUtil.parseIntOrDefault(value, bounds.y);
		if (key.equals(keys[4]))
			bounds.width = GraphicsUtil.parseIntOrDefault(value, bounds.width);
		if (key.equals(keys[5]))
			bounds.height = GraphicsUtil.parseIntOrDefault(value, bounds.height);
		if (key.equals(keys[6]))
			extent = GraphicsUtil.parseDoubleOrDefault(value, extent);
	}

	public void addNode(NamedElement child) {
	}

	public Enumeration getNodes() {
		return new Vector().elements();
	}

	public void forwardImage(Image image, String key) {
	}

	public boolean isSelected() {
		return selected;
	}

	public String getLabel() {
		return label;
	}

	public int getKind() {
		return kind;
	}

	public void setStyle(Entity style) {
		this.style = style;
	}

	public void removeStyle(Entity style) {
		if (this.style == style)
			this.style = null;
	}

	/**
	 * The name doubles as the label that PreviewPanel.selectByName matches.
	 */
	public void setName(String name) {
		this.name = name;
		label = name;
	}

	public String getName() {
		return name;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public int getX() {
		return originX;
	}

	public int getY() {
		return originY;
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds.setBounds(bounds);
	}

	/**
	 * Returns the live rectangle rather than a copy; getImageBounds returns the same object, so a
	 * caller that changes it moves the region.
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	public void setPosition(double x, double y) {
		positionX = x;
		positionY = y;
	}

	public Rectangle getImageBounds() {
		return bounds;
	}

	/**
	 * Integer centre: x 10 with width 5 gives 12.
	 */
	public int getCenterX() {
		return bounds.x + bounds.width / 2;
	}

	public int getCenterY() {
		return bounds.y + bounds.height / 2;
	}

	public double getExtent() {
		return extent;
	}

	public String getTargetValue() {
		return target;
	}
}
