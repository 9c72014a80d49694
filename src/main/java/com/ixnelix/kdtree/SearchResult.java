/*
 * Result of one KdNode search branch: best sample, its squared distance and the backtrack budget
 * left.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;

class SearchResult
{
	int visited;

	ColorSample sample;

	int bestScore;

	SearchResult(ColorSample sample, int bestScore, int visited)
	{
		this.sample = sample;
		this.bestScore = bestScore;
		this.visited = visited;
	}

}
