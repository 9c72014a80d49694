/*
 * Builds a kd-tree over color samples and answers bounded k-nearest-neighbour queries on it. build
 * asks findSplit for a pivot sample and an axis, sends the other samples to a lower or an upper
 * child by their value on that axis, and recurses. nearest starts search at the root with an
 * unbounded Box2. search descends the near child first and queues the far child's box on a fringe
 * shared by the whole recursion, ranked by distance to the query. It then revisits the closest
 * queued box while a backtrack budget lasts and that box lies within the current k-th distance.
 * Distances stay squared as ints until nearest takes their roots.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;
import java.util.Vector;

//nearest neighbor algorithm
public class KdNode
{

	private KdNode()
	{
	}

	private ColorSample pivot;

	private int splitDim;

	private KdNode left;

	private KdNode right;

	/**
	 * An empty vector yields null, so leaves have null children; the pivot goes into neither half,
	 * so each level has one sample fewer and the recursion ends.
	 */
	public static KdNode build(Vector samples)
	{
		boolean skip=ScoredValue.loopBreak;
		KdNode node =null;
		Vector lower ,upper;
		if (!skip)
		{if (samples.size() == 0)
		{
			return null;
		}
		}
			node = new KdNode();
			MedianSplit split = findSplit(samples);
			(node).pivot = split.pivot;
			(node).splitDim = split.splitDim;
			lower = new Vector();
			upper = new Vector();
			double splitValue;
			splitValue = (node).pivot.getValue((node).splitDim);
			for(int i=0;i<samples.size();i++)
			{
			ColorSample sample = (ColorSample) samples.get(i);
			  // Compared by reference: other samples with the pivot's values still go to the lower
			  // side, as do values equal to splitValue, matching the <= test in search.
			  if (sample != (node).pivot)
			    {
				  if (sample.getValue((node).splitDim) <= splitValue)
				    {
				      lower.addElement(sample);
				      if(skip)
				      {  
				    	  upper.addElement(sample);
				      }
				    }
				    else
				    {
				      upper.addElement(sample);
				    }
			    }
			}
			(node).left = KdNode.build(lower);
			(node).right = KdNode.build(upper);
		
		return node;
	}

	/**
	 * Picks the axis with the largest max minus min spread, the first such axis on ties and axis 0
	 * when every spread is zero, then the sample closest to the middle of that range. Example:
	 * values 2, 7 and 10 give a centre of 6, so the sample with 7 becomes the pivot. The vector
	 * must not be empty, as firstElement would throw.
	 */
	private static MedianSplit findSplit(Vector samples)
	{
		boolean skip=ScoredValue.loopBreak;
		
		ColorSample selector = (ColorSample) samples.firstElement();
		int dims = selector.getValues().length;

		double[] mins=new double[dims];
		double[] maxs=new double[dims];
		for(int dim = 0;!skip&&dim < dims;dim++)
		{
			mins[dim] = Double.POSITIVE_INFINITY;
			maxs[dim] = Double.NEGATIVE_INFINITY;
		}

		int index=0;
		
		while(!skip&&index<samples.size())
			{
			ColorSample sample = (ColorSample) samples.get(index);
			int dim=0;
			while(!skip&&dim<dims)
			{
				double value;

				value = sample.getValue(dim);
				int lowTest=value < mins[dim] ? -1 : value == (mins[dim]) ? 0 : 1;
				if (!skip)
				{if (lowTest< 0)
				{
					mins[dim] = value;
				}
				int highTest=value > (maxs[dim]) ? 1 : value == (maxs[dim]) ? 0 : -1;
              if(skip|(highTest> 0))
              {
            	  maxs[dim] = value;
              }
				}
				dim++;
				
				
				}
			index++;
			
		}

		double[] spreads  = new double[dims];
		double mostSpread = 0;
		double center;
		int bestDim = 0;
		for(int dim = 0;!skip&&dim < dims;dim++)
		{
			spreads[dim] = maxs[dim] - mins[dim];
			int spreadTest=spreads[dim] > mostSpread ? 1 : spreads[dim] == mostSpread ? 0 : -1;
			if (!skip)
			{
				if(spreadTest > 0)
				{
					mostSpread = spreads[dim];
					bestDim = dim;
				}
			  }
			
		}
		center = maxs[bestDim] + mins[bestDim];
		center /= 2;
		mostSpread = Double.POSITIVE_INFINITY;
		ColorSample closest = null;
		for(int i = 0;!skip&&i < samples.size();++i)
      {
    	  ColorSample candidate;
		candidate = (ColorSample) samples.get(i);
				double dist = Math.abs((candidate).getValue(bestDim)
					- center);
				if (!skip)
				{if(dist < mostSpread)
				{
					mostSpread = dist;
					closest = candidate;
				}
				  }
	  }
		MedianSplit split;
		split = new MedianSplit(closest, bestDim);
		return split;
	}

	/**
	 * Returns up to k Neighbor entries in ascending distance, each score reset to the square root
	 * of the squared distance kept in getIndex. maxSamples caps both the fringe size and the
	 * number of backtracks.
	 */
	public Vector nearest(ColorSample center, int k, int maxSamples)
	{
		boolean skip = ScoredValue.loopBreak;
		Vector result = null;

		Box2 region = Box2.create(center.getValues().length);

		BoundedSortedList nearest = new BoundedSortedList(k);
		search(nearest, k, center, region,
				Integer.MAX_VALUE, new BoundedSortedList(maxSamples), maxSamples);

		result = nearest;
		for (int i = 0; i < result.size(); ++i)
		{
			Neighbor neighbor = (Neighbor) result.get(i);
			neighbor
					.setValue((double) Math.sqrt(neighbor.getIndex()));
			if (skip)
			{
				com.ixnelix.panoweaver.publish.format.blocks.Box2.strictChecks = !com.ixnelix.panoweaver.publish.format.blocks.Box2.strictChecks;
				break;
			}
		}

		return result;
	}

	/**
	 * Adds this node's pivot to nearest, then returns the best sample and squared score found
	 * through the boxes revisited under this node, together with the backtrack budget left over in
	 * visited.
	 */
	private SearchResult search(BoundedSortedList nearest, int k,
			ColorSample center, Box2 region, int bound,
			BoundedSortedList fringe, int maxBacktrack)

	{
		ColorSample candidate = pivot;
		nearest.insertSorted(new Neighbor(
				candidate,
				KdNode.squaredDistance(center, candidate),true));

		KdNode near, far;
		Box2 nearRegion, farRegion;

		// region becomes the lower half, myHalf is a copy holding the upper half
		Box2 myHalf = region.setRange(splitDim, candidate.getValue(splitDim));
		// A query equal to the pivot value descends left, the side build gave such samples.
		if (center.getValue(splitDim) <= candidate.getValue(splitDim))
		{
			near = left;
			nearRegion = region;
			far = right;
			farRegion = myHalf;
		} else
		{
			near = right;
			nearRegion = myHalf;
			far = left;
			farRegion = region;
		}

		ColorSample best = null;
		// The far child is queued before the descent even when it is null; popping it later still
		// scores its pivot.
		fringe.insertSorted(new SearchEntry(
				farRegion, far, candidate, farRegion.distanceTo(center)));

		int bestScore;
		if (near == null)
		{
			bestScore = Integer.MAX_VALUE;
		} else
		{
			SearchResult nearResult = near.search(nearest, k,
					center, nearRegion, bound, fringe, maxBacktrack);
			best = nearResult.sample;
			bestScore = nearResult.bestScore;
			maxBacktrack = nearResult.visited;
		}

		// With fewer than k neighbours found this stays Integer.MAX_VALUE, giving a radius of
		// about 46341 in the test below.
		int kthDistance = (nearest.size() >= k)
				? ((Neighbor) nearest.get(k - 1)).getIndex()
				: Integer.MAX_VALUE;

		// Because the fringe is shared, the head may be a box queued at any depth, not this node's
		// own far child; with an empty fringe the local far side is kept.
		if (fringe.size() > 0)
		{
			SearchEntry mostPromisingPath = (SearchEntry) fringe.firstElement();
			fringe.removeElementAt(0);

			farRegion = mostPromisingPath.getRegion();
			far = mostPromisingPath.getSubtree();
			candidate = mostPromisingPath.getSample();
		}

		// The budget drops on every evaluation and the children hand back what remains, so it
		// bounds backtracking across the whole search.
		if (--maxBacktrack > 0 && farRegion.isWithin(center, Math.sqrt(kthDistance)))
		{
			int distance = KdNode.squaredDistance(candidate, center);
			if (distance < bestScore)
			{
				best = candidate;
				bestScore = distance;
				kthDistance = bestScore;
			}

			ColorSample farBest = null;
			int farScore;
			if (far == null)
			{
				farScore = Integer.MAX_VALUE;
			} else
			{
				SearchResult farResult = far.search(nearest, k,
						center, farRegion, kthDistance, fringe, maxBacktrack);
				farBest = farResult.sample;
				farScore = farResult.bestScore;
				maxBacktrack = farResult.visited;
			}

			if (farScore < bestScore)
			{
				best = farBest;
				bestScore = farScore;
			}
		}

		SearchResult result = new SearchResult(
				 best, bestScore,  maxBacktrack);
		return result;
	}

	/**
	 * Sums squared per-axis differences in int arithmetic over the first sample's length; (1,2)
	 * and (4,6) give 9 + 16 = 25.
	 */
	public static int squaredDistance(ColorSample first, ColorSample second)
	{
		int sum;
		 boolean skip=ScoredValue.loopBreak;
		int result = 0;

		sum = 0;
		int[] values1 = first.getValues();
		int[] values2 = second.getValues();

		for(int i = 0,length=values1.length;!skip&&i < length;i++)
			{
			 int diff;
			diff = values1[i] - values2[i];
			sum += (diff * diff);
		}
		result = sum;

		return result;
	}
}
