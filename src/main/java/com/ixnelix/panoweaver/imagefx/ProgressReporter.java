package com.ixnelix.panoweaver.imagefx;

import com.sun.jimi.core.util.ProgressListener;

/**
 * Hands the progress of a filter, plus an offset, on to the dialog of its FilterTask.
 */
class ProgressReporter implements ProgressListener {

	private final FilterTask owner;
	int offset;
	
	ProgressReporter(FilterTask owner) {
		this.owner = owner;
		this.offset = 0;
	}
	
	public void reset(int offset) {
		this.offset = offset;
	}
	
	public void setAbort() {
	}

	public void setAbort(String arg0) {
	}

	public void setFinished() {
	}

	public void setProgressLevel(int level) {
		FilterTask.reportProgress(owner, level + offset);
	}

	public void setStarted() {
	}
}
