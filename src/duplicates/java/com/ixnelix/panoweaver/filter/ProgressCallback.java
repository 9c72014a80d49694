/*
 * Passes a ProgressListener's level reports to a StreamHandle after adding a settable offset, so a
 * reported 10 becomes 60 once setOffset(50) has been called.
 */
package com.ixnelix.panoweaver.filter;

import com.sun.jimi.core.util.ProgressListener;

public class ProgressCallback implements ProgressListener {
    int offset;
    final StreamHandle owner;

    public ProgressCallback(StreamHandle handle) {
        owner = handle;
        offset = 0;
    }
    public void setAbort() {

    }

    public void setAbort(String s) {

    }

    public void setFinished() {

    }

    /**
     * Adds offset before reporting to the owning handle; the other callbacks do nothing.
     */
    public void setProgressLevel(int progress) {
        StreamHandle.updateProgress(owner, progress+offset);
    }

    public void setStarted() {

    }

    /**
     * Only affects later setProgressLevel calls; it starts at 0.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
