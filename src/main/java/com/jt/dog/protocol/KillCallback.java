package com.jt.dog.protocol;

/**
 * Callback interface used by the client to kill.
 *
 */
public interface KillCallback {
	/**
	 * Kill self.
	 */
	public void kill();
}
