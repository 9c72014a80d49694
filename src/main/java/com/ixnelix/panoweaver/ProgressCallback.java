/*
 * Relays progress reports to PanoLoadThread.updateProgress for its own load thread, passing only
 * the message code and dropping the text and summary.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.ProgressListener2;

class ProgressCallback implements ProgressListener2 {

    private final PanoLoadThread loadThread;
    
    public ProgressCallback(PanoLoadThread loadThread) {
        super();
        this.loadThread = loadThread;
    }

    public void onStatus(int message, String statusText, int summary) {
		PanoLoadThread.updateProgress(this.loadThread, message);
    }

}
