package com.ixnelix.core.geometry.optimize;

/** A state that Looper improves by random steps. */
public interface Optimizable {
	public void nudgeView();

	public double evaluateCost();

	public Object saveState();

	public void restoreState(Object state);
}
