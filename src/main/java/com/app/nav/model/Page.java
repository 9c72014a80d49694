package com.app.nav.model;

import com.c.a.image.GraphicsUtil;

import java.awt.Image;

/**
 * A page of a page window: its background image, size and place in the parent.
 */
public class Page extends Widget {
	Image backImage;
	String imageKey;
	int alignment = 0;
	CloseButton closeButton;

	// The descriptor's attribute names are hidden; they stand empty here like every emptied
	// literal of the product.
	private static final String[] keys = { "", "" };

	public void applyAttribute(String key, String value) {
		super.applyAttribute(key, value);
		if (key == null || value == null)
			return;
		if (key.equals(keys[0]))
			imageKey = value;
		if (key.equals(keys[1]))
			alignment = GraphicsUtil.parseIntOrDefault(value, alignment);
	}

	public void forwardImage(Image image, String key) {
		if (key == null || !key.equals(imageKey))
			return;
		backImage = image;
		setSize(GraphicsUtil.getImageWidth(image), GraphicsUtil.getImageHeight(image));
	}

	public Image getBackImage() {
		return backImage;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setCloseButton(CloseButton closeButton) {
		this.closeButton = closeButton;
		closeButton.setController(controller);
	}
}
