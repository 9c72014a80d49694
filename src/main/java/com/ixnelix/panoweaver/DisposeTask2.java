/*
 * Runnable that disposes the progress dialog held by the given PanoLoadThread when run.
 */
package com.ixnelix.panoweaver;

class DisposeTask2 implements Runnable {

    private final PanoLoadThread loadThread;
    
    DisposeTask2(PanoLoadThread loadThread) {
        super();
        this.loadThread = loadThread;
    }

    public void run() {
		this.loadThread.progressDialog.dispose();
    }
}
