/*
 * Runnable that passes its Viewer to the static Viewer.runBackground when run.
 */
package com.ixnelix.viewer;

class BackgroundRunnable implements Runnable
{
	final Viewer viewer;

	BackgroundRunnable(Viewer paramViewer)
	{
		this.viewer = paramViewer;
	}

	public void run()
	{
		Viewer.runBackground(this.viewer);
	}
}
