/*
 * Mouse press and release handling for the Viewer: a press records the drag start and may show the
 * popup menu; a release refreshes the view and clears both drag points.
 */
package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MouseHandler extends MouseAdapter
{
	final Viewer viewer;

	MouseHandler(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void mousePressed(MouseEvent paramMouseEvent)
	{
		int i = Viewer.mode;
		if (i == 0) {
			if (!Viewer.isDragEnabled(this.viewer))
				return;
			Viewer.setStartPoint(this.viewer, paramMouseEvent.getPoint());
		}
		if (i != 0 || Viewer.getCurrentPoint(this.viewer) == null) {
			if (Viewer.getPopupMenu(this.viewer) == null)
				return;
		}
		if (SwingUtilities.isRightMouseButton(paramMouseEvent))
			Viewer.showPopup(this.viewer, paramMouseEvent);
	}

	public void mouseReleased(MouseEvent paramMouseEvent)
	{
		int i = Viewer.mode;
		boolean flag = SwingUtilities.isRightMouseButton(paramMouseEvent);
		// In mode 0 right-button releases are ignored, and other releases go on only while
		// dragging is enabled.
		if (i == 0) {
			if (flag)
				return;
			flag = Viewer.isDragEnabled(this.viewer);
		}
		if (!flag)
			return;
		this.viewer.refreshView();
		Viewer.setStartPoint(this.viewer, null);
		Viewer.setCurrentPoint(this.viewer, null);
	}
}
