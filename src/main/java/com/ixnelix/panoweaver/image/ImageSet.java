package com.ixnelix.panoweaver.image;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.projection.ViewState;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Vector;

/**
 * The images of one input set in their order, each with the view state it is
 * rendered with.
 */
public class ImageSet {
	private final Vector entries = new Vector();

	public void add(PanoramaImage image, ViewState value) {
		entries.add(new AbstractMap.SimpleEntry(image, value));
	}

	/** Puts the image in the place at index, which keeps its view state. */
	public void set(int index, PanoramaImage image) {
		entries.set(index, new AbstractMap.SimpleEntry(image, get(index).getValue()));
	}

	public int size() {
		return entries.size();
	}

	public Map.Entry get(int index) {
		return (Map.Entry) entries.get(index);
	}
}
