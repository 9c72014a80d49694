/*
 * Keeps a scrolling panel's scrollbar in step with its size by calling updateScrollbar on every
 * resize.
 */
package com.sun.a.a.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ScrollResizeListener extends ComponentAdapter {
	
	private final ScrollingImagePanel owner;
	
	ScrollResizeListener(ScrollingImagePanel cc) {
		owner = cc;
	}
	
	public void componentResized(ComponentEvent e) {
		owner.updateScrollbar();
	}
}
