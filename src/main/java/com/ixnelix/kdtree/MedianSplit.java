/*
 * Pairs the pivot sample chosen by findSplit with the axis it splits on.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;

class MedianSplit
{

	ColorSample pivot;

	int splitDim;

	MedianSplit(ColorSample pivot, int dimension)
	{
		this.pivot = pivot;
		this.splitDim = dimension;
	}
}
