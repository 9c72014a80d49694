/*
 * On each resize of the watched component, updates the owner's scrollbar first and then recomputes
 * its canvas's aligned origin.
 */
package com.sun.a.a.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScrollRefreshResizeListener extends ComponentAdapter {
	
	private final ScrollingImagePanel owner;
	
	ScrollRefreshResizeListener(ScrollingImagePanel cc) {
		owner = cc;
	}
	
	public void componentResized(ComponentEvent e) {
	    owner.updateScrollbar();
	    owner.canvas.computeAlignedOrigin();
	}
}
