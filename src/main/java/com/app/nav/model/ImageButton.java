/*
 * Paints a stretchable button from three images: one at the left edge, one stretched across the
 * middle and one pinned to the right edge, with child components painted over them. applyAttribute
 * records the URL each slot expects. forwardImage later fills the slots whose URL matches, so the
 * keys must be set before the images arrive. A child named keys[0] is realigned to the right edge
 * when it is added and on each resize.
 */
package com.app.nav.model;

import com.app.nav.io.NamedElement;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

public class ImageButton extends CompositePanel {
	Image normalImage, hoverImage, rightImage;
	String normalKey = "";
	String hoverKey = "";
	String rightKey = "";
	/**
	 * These widths are read from each image as it arrives and set the layout in paint; hoverHeight
	 * becomes the drawn height of the stretched middle image.
	 */
	int normalWidth = 0;
	int hoverWidth = 0;
	int rightMargin = 0;
	int hoverHeight = 0;
	ImageSurface painter;
	private static String[] keys;

	static {
		String[] decoded = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		keys = decoded;
	}

	// Strings are stored XOR-masked with a five-value rolling key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 77;
				break;
			default:
				mask = 70;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Re-pins the right-aligned child after every bounds change, because its x depends on this
	 * button's width.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		Enumeration nodes = getNodes();
		while (nodes.hasMoreElements()) {
			NamedElement node = (NamedElement) nodes.nextElement();
			if (node instanceof Widget && keys[0].equals(node.getName())) {
				alignRight((Widget) node);
			}
		}
	}

	// Pins the child 8 pixels in from the right edge, keeping its y and size.
	private void alignRight(Widget child) {
		Rectangle current = getBounds();
		Rectangle rect = child.getBounds();
		// Example: a 200-pixel-wide button and a 50-pixel-wide child give x = 200 - 50 - 8 = 142.
		child.setBounds(current.width - rect.width - 8, rect.y, rect.width,
				rect.height);
	}

	public void addNode(NamedElement element) {
		super.addNode(element);
		if (!(element instanceof Widget)) {
			return;
		}
		String name = element.getName();
		if (name == null) {
			return;
		}
		name = name.trim();
		if (name.equals(keys[0])) {
			alignRight((Widget) element);
		}
	}

	public void applyAttribute(String key, String value) {
		super.applyAttribute(key, value);
		if (key.equals(keys[1])) {
			normalKey = value;
		} else if (key.equals(keys[2])) {
			hoverKey = value;
		} else if (key.equals(keys[3])) {
			rightKey = value;
		}

	}

	/**
	 * A URL that matches several keys fills each of those slots and repaints once per match; the
	 * image is passed to super in every case.
	 */
	public void forwardImage(Image image, String url) {
		if (url.equals(normalKey)) {
			normalImage = image;
			normalWidth = image.getWidth(this);
			refresh();
		}
		if (url.equals(hoverKey)) {
			hoverImage = image;
			hoverWidth = image.getWidth(this);
			hoverHeight = image.getHeight(this);
			refresh();
		}
		if (url.equals(rightKey)) {
			rightImage = image;
			rightMargin = image.getWidth(this);
			refresh();
		}
		super.forwardImage(image, url);
	}

	public void refresh() {
		repaint();
	}

	public void paint(Graphics graphics) {
		Rectangle current = getBounds();

		if (normalImage != null) {
			graphics.drawImage(normalImage, 0, 0, this);
		}
		if (hoverImage != null) {
			// Example: width 200, a left image 20 wide and a right image 10 wide give a 170-pixel
			// middle strip starting at x 20; a 25-pixel button would give -5, which is clamped to
			// 0.
			int width = current.width - normalWidth - rightMargin;
			if (width < 0)
				width = 0;
			graphics.drawImage(hoverImage, normalWidth, 0, width, hoverHeight,
					this);
		}
		if (rightImage != null) {
			graphics.drawImage(rightImage, current.width - rightMargin, 0, this);
		}
		// Children are painted after the images so they appear on top.
		super.paint(graphics);
	}
}
