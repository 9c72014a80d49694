/*
 * Adapts both Jimi progress levels and ImageIO read percentages to ImageLoader.updateProgress,
 * adding offset to each value. A level of 40 with offset 100 reaches the owner as 140. All other
 * start, finish, abort, sequence and thumbnail events are ignored.
 */
package com.ixnelix.panoweaver.imageloading;

import com.sun.jimi.core.util.ProgressListener;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class OffsetProgressListener implements ProgressListener, IIOReadProgressListener {

	private final ImageLoader owner;
	/**
	 * Starts at 0 and changes only through setOffset, so values pass through unshifted until it is
	 * set.
	 */
	int offset;
	
	OffsetProgressListener(ImageLoader owner) {
		this.owner = owner;
		this.offset = 0;
	}
	
	public void setAbort() {
	}

	public void setAbort(String arg0) {
	}

	public void setFinished() {
	}

	public void setProgressLevel(int level) {
		ImageLoader.updateProgress(owner, level+offset);
	}

	public void setStarted() {
	}

	public void imageComplete(ImageReader arg0) {
	}

	public void imageProgress(ImageReader source, float percentageDone) {
		// The float is truncated before the offset is added: 42.7 with offset 100 becomes 142.
		ImageLoader.updateProgress(owner, (int) percentageDone+offset);
	}

	public void imageStarted(ImageReader arg0, int arg1) {
	}

	public void readAborted(ImageReader arg0) {
	}

	public void sequenceComplete(ImageReader arg0) {
	}

	public void sequenceStarted(ImageReader arg0, int arg1) {
	}

	public void thumbnailComplete(ImageReader arg0) {
	}

	public void thumbnailProgress(ImageReader arg0, float arg1) {
	}

	public void thumbnailStarted(ImageReader arg0, int arg1, int arg2) {
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}



}
