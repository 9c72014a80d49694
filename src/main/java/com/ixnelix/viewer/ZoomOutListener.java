/*
 * Action listener that calls the Viewer's zoomOut method once for each action event.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener
{
	final Viewer viewer;

	ZoomOutListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.zoomOut();
	}
}
