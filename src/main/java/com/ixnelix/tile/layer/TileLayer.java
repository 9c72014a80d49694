package com.ixnelix.tile.layer;

import com.ixnelix.projection.Drawable;

import java.awt.image.BufferedImage;

/**
 * Tile layer base class
 * 
 */
public abstract class TileLayer implements Drawable {

	/**
	 * Static, so all layers share it. Only mode 0 lets update() re-render on a size change and
	 * makes each render() take its strict branches.
	 */
	public static int mode = 0;

	int size;

	int previousSize;

	static int globalCounter = 0;

	BufferedImage image;

	/** Creates a new instance of TileLayer */
	public TileLayer() {
		image = null;
	}

	public static void setGlobalCounter(int count) {
		globalCounter = count;
	}

	public int getGlobalCounter() {
		return globalCounter;
	}

	public TileLayer(int size) {
		image = null;
		this.size = size;
		this.previousSize = size;
	}

	public int getSize() {
		return size;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setSize(int newSize) {
		size = newSize;
	}

	/** Renders the layer again when its size changed since the last update */
	public void update() {
		// Outside mode 0 nothing is re-rendered here, but previousSize still follows size, so a
		// later return to mode 0 will not catch up on earlier size changes.
		if (mode == 0) {
			if (previousSize != size) {
				render();
			}
		}
		previousSize = size;
	}

	/**
	 * Render should take size value of tile and generate image of that size
	 * from source images and buffers
	 */
	protected abstract void render();
}
