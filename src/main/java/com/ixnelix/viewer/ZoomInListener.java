/*
 * Action listener that calls the Viewer's zoomIn method once for each action event.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInListener implements ActionListener
{
	final Viewer viewer;

	ZoomInListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.zoomIn();
	}
}
