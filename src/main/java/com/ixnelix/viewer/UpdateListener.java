/*
 * Action listener that calls the Viewer's updateView method once per action event received.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener
{
	final Viewer viewer;

	UpdateListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.updateView();
	}
}
