/*
 * Callback through which an export routine reports a single integer progress value.
 */
package com.ixnelix.panoweaver.work;

public abstract interface NativeProgressListener {
	public abstract void progressChanged(int value);
}
