/*
 * Receives progress as a percentage, a status text and an error code.
 */
package com.ixnelix.board;

public interface ProgressListener2 {
	public void onStatus(int percent, String text, int errorCode);
}
