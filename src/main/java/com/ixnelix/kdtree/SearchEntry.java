/*
 * Fringe entry for the kd-tree search: a subtree not yet visited, its box and the pivot whose
 * split produced it, scored by the box's distance to the query.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;

public class SearchEntry extends ScoredValue
{
	Box2 region;

	KdNode subtree;

	ColorSample sample;

	public SearchEntry(Box2 box, KdNode node, ColorSample pivotSample,
			double score)
	{
		super(score);

		region = box;
		subtree = node;
		sample = pivotSample;
	}

	public Box2 getRegion()
	{
		return region;
	}

	public ColorSample getSample()
	{
		return sample;
	}

	public KdNode getSubtree()
	{
		return subtree;
	}

}
