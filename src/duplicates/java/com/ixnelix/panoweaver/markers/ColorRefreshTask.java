/*
 * Restores the owning MarkerLabel's label to black text on the default color chosen by its current
 * blink phase, then repaints the marker.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Color;

class ColorRefreshTask implements Runnable {
	final MarkerLabel owner;

	ColorRefreshTask(final MarkerLabel enclosing) {
		this.owner = enclosing;
		return;
	}

	@Override
	public void run() {
		MarkerLabel.getLabelOf(this.owner).setForeground(Color.black);
		// The blink phase is used as an index into getDefaultColors, so it must stay within that
		// array.
		MarkerLabel.getLabelOf(this.owner).setBackground(MarkerLabel.getDefaultColors()[MarkerLabel.getBlinkPhaseOf(this.owner)]);
		this.owner.repaint();
	}
}
