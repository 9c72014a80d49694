/*
 * Named Thread whose run passes the Viewer and the string given at construction to
 * Viewer.processName.
 */
package com.ixnelix.viewer;

class StringTaskThread extends Thread
{
	final String indexObj;
	final Viewer viewer;

	StringTaskThread(Viewer paramViewer, String threadName, String Obj)
	{
		super(threadName);
		this.indexObj  = Obj;
		this.viewer = paramViewer;
	}

	public void run()
	{
		Viewer.processName(this.viewer, this.indexObj);
	}
}
