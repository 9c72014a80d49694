/*
 * Runnable that disposes the save thread's progress dialog when it runs.
 */
package com.ixnelix.panoweaver;

class DisposeTask implements Runnable {
	private final PanoSaveThread owner;

	DisposeTask(PanoSaveThread owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.progressDialog.dispose();
	}
}
