/*
 * Action listener that moves the Viewer on by calling its next method for each action event.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener
{
	final Viewer viewer;

	NextListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.next();
	}
}
