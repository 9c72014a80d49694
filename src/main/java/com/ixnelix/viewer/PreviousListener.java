/*
 * Action listener that calls the Viewer's previous method each time an action event arrives.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener
{
	final Viewer viewer;

	PreviousListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.previous();
	}
}
