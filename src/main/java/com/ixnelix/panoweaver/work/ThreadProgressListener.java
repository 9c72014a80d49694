package com.ixnelix.panoweaver.work;

import com.ixnelix.projection.MessageListener;

/**
 * Hands the progress that the engine reports on to the progress dialog of the
 * thread that renders the image sets.
 */
class ThreadProgressListener implements MessageListener {
	final ImageLoadThread thread;

	ThreadProgressListener(ImageLoadThread thread) {
		this.thread = thread;
	}

	public void onMessage(int value, String text, int mode) {
		ImageLoadThread.forwardProgress(thread, value);
	}
}
