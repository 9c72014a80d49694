/*
 * Action listener that calls the Viewer's refreshView for each action event, the same call
 * MouseHandler makes on release.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
	final Viewer viewer;

	RefreshListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.refreshView();
	}
}
