/*
 * Pans the Viewer while the mouse is dragged, by the offset from Viewer.getStartPoint to
 * Viewer.getLatestPoint.
 */
package com.ixnelix.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragHandler extends MouseMotionAdapter
{
	final Viewer viewer;

	DragHandler(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void mouseDragged(MouseEvent paramMouseEvent)
	{
		// In mode 0 the drag is ignored while dragging is disabled; otherwise the pointer is
		// stored as the current point before the offset is taken.
		if (Viewer.mode == 0) {
			if (!Viewer.isDragEnabled(this.viewer))
				return;
			Viewer.setCurrentPoint(this.viewer, paramMouseEvent.getPoint());
		}
		double d1 = Viewer.getLatestPoint(this.viewer).getX()
				- Viewer.getStartPoint(this.viewer).getX();
		double d2 = Viewer.getLatestPoint(this.viewer).getY()
				- Viewer.getStartPoint(this.viewer).getY();
		Viewer.pan(this.viewer, d1, d2);
	}
}
