package com.app.nav;

import java.net.URL;

/**
 * Loads the descriptor and the media of a tour and hands what arrives to the view and the
 * navigator.
 */
public interface Player {
	public void attachFrame(ViewFrame frame);

	public void attachTarget(LiveSource target);

	public void preload(URL url, int kind);
}
