package com.ixnelix.panoweaver.work;

import app.exif.LzwCodec;

import com.ixnelix.panoweaver.render.PanoramaImage;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The session of the 001 UI: the source images in their order, the selected
 * one, the EXIF record in use, the mosaic type and its primary and secondary
 * options. Its listeners hear of every change.
 */
public class WorkManager {
	private static WorkManager instance;

	private final Vector images = new Vector();
	private final Vector listeners = new Vector();
	private int selectedIndex = -1;
	private LzwCodec currentItem;
	private int mosaicType;
	private boolean primaryOptionEnabled;
	private boolean secondaryOptionEnabled;

	public static synchronized WorkManager getInstance() {
		if (instance == null)
			instance = new WorkManager();
		return instance;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	private void fireChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ChangeListener) listeners.get(i)).stateChanged(event);
	}

	public Vector getImageList() {
		return images;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		fireChange();
	}

	public PanoramaImage getSelectedImage() {
		return selectedIndex < 0 || selectedIndex >= images.size() ? null : (PanoramaImage) images.get(selectedIndex);
	}

	/** Puts the image in the place of the one at index; angle is the rotation it went through. */
	public void setImage(int index, int angle, PanoramaImage image) {
		images.set(index, image);
	}

	public void refreshImage(int index) {
		fireChange();
	}

	/** Moves the image at from to the place to; select: the moved image becomes the selected one. */
	public void moveImage(int from, int to, boolean select) {
		if (from < 0 || from >= images.size() || to < 0 || to >= images.size() || from == to)
			return;
		images.add(to, images.remove(from));
		if (select)
			selectedIndex = to;
		fireChange();
	}

	public LzwCodec getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(LzwCodec item) {
		currentItem = item;
		fireChange();
	}

	public int getMosaicType() {
		return mosaicType;
	}

	public boolean isPrimaryOptionEnabled() {
		return primaryOptionEnabled;
	}

	public void setPrimaryOptionEnabled(boolean enabled) {
		primaryOptionEnabled = enabled;
		fireChange();
	}

	public boolean isSecondaryOptionEnabled() {
		return secondaryOptionEnabled;
	}

	public void setSecondaryOptionEnabled(boolean enabled) {
		secondaryOptionEnabled = enabled;
		fireChange();
	}
}
