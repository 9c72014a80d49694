/*
 * Forwards progress from Jimi and javax.imageio readers to an ImageCanvas. Both listener
 * interfaces send their progress values through reportProgress, each shifted by offset. Every
 * other start, finish, abort and thumbnail callback is ignored. Calling setOffset before a read
 * moves where that read's progress starts.
 */
package com.ixnelix.panoweaver.work;

class ProgressRelay implements
		com.sun.jimi.core.util.ProgressListener,
		javax.imageio.event.IIOReadProgressListener {
	final ImageCanvas tracker;

	ProgressRelay(ImageCanvas ic) {
		tracker = ic;
		offset = 0;
	}

	public void setAbort() {
	}

	;

	public void setAbort(String msg) {
	}

	;

	public void setFinished() {
	}

	;

	/**
	 * Jimi reports an int level, so it is passed through with only the offset added.
	 */
	public void setProgressLevel(int prog) {
		tracker.reportProgress(offset + prog);
	}

	;

	public void setStarted() {
	}

	;

	public void imageComplete(javax.imageio.ImageReader sr) {
	}

	;

	/**
	 * The float is truncated toward zero before the offset is added, e.g. offset 50 and prog 37.9
	 * give 87.
	 */
	public void imageProgress(javax.imageio.ImageReader sr, float prog) {
		tracker.reportProgress(offset + (int) prog);
	}

	;

	public void imageStarted(javax.imageio.ImageReader sr, int num) {
	}

	;

	public void readAborted(javax.imageio.ImageReader sr) {
	}

	;

	public void sequenceComplete(javax.imageio.ImageReader sr) {
	}

	;

	public void sequenceStarted(javax.imageio.ImageReader sr, int maxNum) {
	}

	;

	public void thumbnailComplete(javax.imageio.ImageReader sr) {
	}

	;

	public void thumbnailProgress(javax.imageio.ImageReader sr, float prog) {
	}

	;

	public void thumbnailStarted(javax.imageio.ImageReader sr, int num1, int num2) {
	}

	;

	private int offset;

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
