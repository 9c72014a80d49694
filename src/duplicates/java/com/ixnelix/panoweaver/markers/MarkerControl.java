/*
 * Common controls for a marker: one selection listener and a mode, with MODE_START and MODE_END as
 * the named mode values.
 */
package com.ixnelix.panoweaver.markers;

public interface MarkerControl {
	public final static int MODE_START = 0;
	public final static int MODE_END = 1;

	public abstract void setListener(MarkerSelectionListener listener);

	public abstract void setMode(int mode);

	public abstract int getMode();
}
