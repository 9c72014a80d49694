/*
 * One entry of a nearest-neighbour list: the sample, its squared distance held as an int in index,
 * and a score set to that distance's square root, so lists sort by true distance.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;

public class Neighbor extends ScoredValue
{
	private int index;
	private ColorSample sample;
	public Neighbor(ColorSample neighborSample,int distanceSquared,boolean b)
	{
		sample = neighborSample;
		index = distanceSquared;
		value = Math.sqrt(distanceSquared);
	}
	public Neighbor(ColorSample neighborSample,double score)
	{
		super(score);
		sample = neighborSample;
	}
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int newIndex)
	{
		index = newIndex;
	}
	public ColorSample getSample()
	{
		return sample;
	}
}
