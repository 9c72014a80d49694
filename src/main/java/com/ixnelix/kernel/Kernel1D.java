/*
 * Shared storage for 1D kernels: subclasses fill fullWeights, radius and halfWeights, and
 * weightAt(n) reads halfWeights[n] without a range check.
 */
package com.ixnelix.kernel;

public  abstract class Kernel1D 
{
	final public double[] getFullWeights()
	{
		return fullWeights;
	}
	double[] fullWeights;
	public int getRadius()
	{
		return radius;
	}
	int radius;
	public final double weightAt(int n)
	{
		return halfWeights[n];
	}
	public final double[] getHalfWeights() 
	{
		return halfWeights;
	}
	public static boolean loopBreak;
	double[] halfWeights;
}
