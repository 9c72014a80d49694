package com.app.nav.model;

import com.app.nav.core.MessageHandler;

import java.awt.Image;

/**
 * The list a combo box opens: its items, and the image of the item that names the current frame.
 */
public class PopupList extends PopupMenu implements MessageHandler {
	int itemCount = 0;
	Image image;

	public PopupList() {
		super(null);
	}

	public void addItem(TextButton item) {
		super.addItem(item);
		itemCount = getComponentCount();
	}

	/**
	 * Keeps the image that arrives under this list's name and hands every image on to its items.
	 */
	public void forwardImage(Image image, String key) {
		if (key != null && key.equals(getName()))
			this.image = image;
		super.forwardImage(image, key);
	}

	public Image getImage() {
		return image;
	}

	public void onWarning(String message) {
		if (message == null)
			return;
		TextButton item = findItem(message);
		if (item != null)
			item.setChecked(true);
	}

	public void onError(String message) {
	}

	public void onInfo(String message) {
	}
}
