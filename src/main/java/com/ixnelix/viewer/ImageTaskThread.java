/*
 * Named Thread whose run passes the Viewer and the image given at construction to
 * Viewer.processImage.
 */
package com.ixnelix.viewer;

import java.awt.image.BufferedImage;

class ImageTaskThread extends Thread
{
	final BufferedImage image;
	final Viewer viewer;

	ImageTaskThread(Viewer paramViewer, String threadName, BufferedImage Obj)
	{
		super(threadName);
		this.image = Obj;
		this.viewer = paramViewer;
	}

	public void run()
	{
		Viewer.processImage(this.viewer, this.image);
	}
}
