package com.sun.a.a.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Calls the owning display's refresh on every resize, so subclasses that rebuild their image in
 * refresh do that again for the new size.
 */
public class ViewResizeListener extends ComponentAdapter {
	
	private final ImageDisplay owner;
	
	public ViewResizeListener(ImageDisplay cc) {
		owner = cc;
	}
	
	public void componentResized(ComponentEvent componentevent) {
        owner.refresh();
	}
}
