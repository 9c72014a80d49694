/*
 * Action listener that calls the Viewer's reset method whenever an action event is delivered.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener
{
	final Viewer viewer;

	ResetListener(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void actionPerformed(ActionEvent paramActionEvent)
	{
		this.viewer.reset();
	}
}
