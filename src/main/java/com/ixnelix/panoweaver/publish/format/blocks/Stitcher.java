/*
 * A contract with a count, a projection from two doubles to an int, and start and stop calls.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public abstract interface Stitcher
{
	public abstract int count();

	public abstract int project(double paramDouble1, double paramDouble2);

	public abstract void start();

	public abstract void stop();
}
