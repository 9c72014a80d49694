/*
 * Passes every resize of the watched component on to the owning panel's updateLayout so its layout
 * is recomputed.
 */
package com.sun.a.a.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TileFitResizeListener extends ComponentAdapter {
	
	private final DualScrollImagePanel owner;
	
	TileFitResizeListener(DualScrollImagePanel cc) {
		owner = cc;
	}
	
	public void componentResized(ComponentEvent e) {
		owner.updateLayout();
	}
}
