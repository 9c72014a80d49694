/*
 * Component listener that forwards each resize of the watched component to the static
 * Viewer.handleResize.
 */
package com.ixnelix.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter
{
	final Viewer viewer;

	ResizeAdapter(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void componentResized(ComponentEvent paramComponentEvent)
	{
		Viewer.handleResize(this.viewer);
	}
}
