/*
 * A Runnable that hands the loader's pages to the session with setItems, reading pages when it
 * runs rather than when it is built.
 */
package com.ixnelix.panoweaver.imageloading;

import com.ixnelix.panoweaver.PanoramaSession;

class ResultDelivery implements Runnable {

	private final PanoramaSession target;
	private final ImageLoader source;
	
	ResultDelivery(ImageLoader loader, PanoramaSession sink) {
		this.source = loader;
		this.target = sink;
	}
	
	public void run() {
		target.setItems(source.pages);
	}

}
