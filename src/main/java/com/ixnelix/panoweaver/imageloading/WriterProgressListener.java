package com.ixnelix.panoweaver.imageloading;

import com.sun.jimi.core.util.ProgressListener;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

/**
 * Write-side counterpart that forwards Jimi progress levels and ImageIO write percentages to
 * ImageSaveTask.finishProgressOf for its owner, without any offset. Start, completion, abort and
 * thumbnail events are ignored, so only the numeric progress reaches the task.
 */
class WriterProgressListener implements ProgressListener, IIOWriteProgressListener {

	private final ImageSaveTask owner;
	
	WriterProgressListener(ImageSaveTask owner) {
		this.owner = owner;
	}
	
	public void setAbort() {
	}

	public void setAbort(String arg0) {
	}

	public void setFinished() {
	}

	public void setProgressLevel(int arg0) {
		ImageSaveTask.finishProgressOf(owner, arg0);
	}

	public void setStarted() {
	}

	public void imageComplete(ImageWriter arg0) {
	}

	public void imageProgress(ImageWriter arg0, float arg1) {
		// The float percentage is truncated toward zero, so 57.9 is reported as 57.
		ImageSaveTask.finishProgressOf(owner, (int) arg1);
	}

	public void imageStarted(ImageWriter arg0, int arg1) {
	}

	public void writeAborted(ImageWriter arg0) {
	}

	public void writeComplete(ImageWriter arg0) {
	}

	public void writeStarted(ImageWriter arg0, int arg1) {
	}

	public void thumbnailComplete(ImageWriter arg0) {
	}

	public void thumbnailProgress(ImageWriter arg0, float arg1) {
	}

	public void thumbnailStarted(ImageWriter arg0, int arg1, int arg2) {
	}



}
