/*
 * Action listener that calls the Viewer's rotate method each time an action event is received.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateListener implements ActionListener
{
	final Viewer viewer;

	RotateListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.rotate();
	}
}
