/*
 * On each component resize, asks the owning DualScrollImagePanel to redo its layout through
 * updateLayout.
 */
package com.sun.a.a.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TileResizeListener extends ComponentAdapter {
	
	private final DualScrollImagePanel owner;
	
	TileResizeListener(DualScrollImagePanel cc) {
		owner = cc;
	}
	
	public void componentResized(ComponentEvent e) {
		owner.updateLayout();
	}
}
