/*
 * Keeps the player's visible parts. When a descriptor tree arrives, it adopts the first image
 * panel among the root's direct nodes, removes the old panel from its parent and hands the new one
 * to the controller. Later images go to that panel and progress values go to the progress panel.
 * Object, byte, pixel and rectangle deliveries are ignored.
 */
package com.app.nav;

import com.app.nav.io.NamedElement;
import com.app.nav.io.TrackTreeBuilder;
import com.app.nav.model.ImagePanel;
import com.app.nav.model.ProgressPanel;

import java.awt.Image;
import java.util.Enumeration;

/**
 * The view of the player: the image panel the descriptor gives, which the controller places in
 * the host, and a progress panel.
 */
public class ViewFrame implements ImageListener {
	ImagePanel imagePanel;
	ProgressPanel progressPanel = new ProgressPanel();
	Controller controller;
	Player player;

	public ImagePanel getImagePanel() {
		return imagePanel;
	}

	public ProgressPanel getProgressPanel() {
		return progressPanel;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void onTree(TrackTreeBuilder tree) {
		Enumeration e = tree.getRoot().getNodes();
		ImagePanel found = null;
		// Stops at the first image panel, so later ones in the same tree are not used.
		while (found == null && e.hasMoreElements()) {
			NamedElement element = (NamedElement) e.nextElement();
			if (element instanceof ImagePanel)
				found = (ImagePanel) element;
		}
		// A tree without an image panel leaves the current panel in place.
		if (found == null)
			return;
		// The old panel is detached before the new one is placed, so the host never holds both.
		if (imagePanel != null && imagePanel.getParent() != null)
			imagePanel.getParent().remove(imagePanel);
		imagePanel = found;
		// Without a controller the new panel is kept but not placed, so setController has to come
		// before the tree for the panel to show.
		if (controller != null)
			controller.place(imagePanel);
	}

	public void onImage(Image image, String id) {
		// Images that arrive before any tree has supplied a panel are dropped.
		if (imagePanel != null)
			imagePanel.forwardImage(image, id);
	}

	public void onObject(Object value, String id) {
	}

	public void onBytes(byte[] bytes, String id) {
	}

	public void onPixels(byte[] bytes, int width, int height, int frame, int lineCount, String id) {
	}

	public void onRect(int frame, int lineCount, int stripeWidth, int stripeHeight, String id) {
	}

	public void onProgress(int progress, int stripeFrom, int progressTotal, String id) {
		// Only the progress value is shown; the stripe and total arguments are not used.
		progressPanel.setProgress(progress);
	}
}
