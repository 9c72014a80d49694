package com.app.nav;

import com.app.nav.io.TrackTreeBuilder;

import java.awt.Image;

/**
 * Receives what the player takes from its streams: the built descriptor tree, images, raw bytes,
 * pixel stripes, frame sizes and progress, each with the name it arrived under.
 */
public interface ImageListener {
	public void onTree(TrackTreeBuilder tree);

	public void onImage(Image image, String id);

	public void onObject(Object value, String id);

	public void onBytes(byte[] bytes, String id);

	public void onPixels(byte[] bytes, int width, int height, int frame, int lineCount, String id);

	public void onRect(int frame, int lineCount, int stripeWidth, int stripeHeight, String id);

	public void onProgress(int progress, int stripeFrom, int progressTotal, String id);
}
