/*
 * Base type for the solvers: solve fills start and end, which getStart and getEnd return, and both
 * stay null until then.
 */
package com.ixnelix.geometry;

public abstract class PathSolver {
	Matrix start = null;
	Matrix end = null;
	public abstract void solve();
	public Matrix getStart(){return start;}
	public Matrix getEnd(){return end;}
}
