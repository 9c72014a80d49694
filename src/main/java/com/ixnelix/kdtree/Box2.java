/*
 * Axis-aligned integer box that the kd-tree search uses as the region of each subtree. create
 * makes a box unbounded on every axis, setRange splits a box at a value on one axis into a lower
 * half and an upper half, and distanceTo measures how far a sample lies outside the box, so a box
 * can be ranked and pruned against the current neighbour radius.
 */
package com.ixnelix.kdtree;

import com.ixnelix.cluster.ColorSample;

public class Box2 
{

	int dims;

	int[] mins;

	int[] maxs;

	public Box2() {
	}

	public Box2(int dimensions)
	{
		dims = dimensions;
		mins = new int[dimensions];
		maxs = new int[dimensions];
	}

	public Box2 copy()
	{
		boolean skip=ScoredValue.loopBreak;
	     Box2 box = new  Box2(dims);
		
		System.arraycopy(mins, 0, (box).mins, 0, mins.length);
		System.arraycopy(maxs, 0, (box).maxs, 0, maxs.length);
		  if (com.ixnelix.panoweaver.publish.format.blocks.Box2.strictChecks)
		    {
		      ScoredValue.loopBreak=!skip;
		    }
		return box;
	}

	/**
	 * Bounds of Integer.MIN_VALUE and MAX_VALUE make distanceTo return 0 for any sample before the
	 * first split.
	 */
	public static Box2 create(int dimensions)
	{
		boolean skip=ScoredValue.loopBreak;
	     Box2 box = new  Box2(dimensions);
		for (int i = 0;!skip&& i < dimensions; ++i)
		{
			(box).mins[i] = Integer.MIN_VALUE;
			(box).maxs[i] = Integer.MAX_VALUE;
		}
		return box;
	}

	public Box2 setRange(int dim, int value)
	{
		boolean skip=ScoredValue.loopBreak;
	     Box2 upper = this;
			if (!skip)
			{
				upper = copy();
			}
			// this box keeps the lower side of the split, the returned copy the upper side
			maxs[dim] = value;
			(upper).mins[dim] = value;
		return upper;
	}

	/**
	 * Each axis value is multiplied by 255 and truncated before the test, with the minimum
	 * inclusive and the maximum exclusive; the first axis outside ends the loop.
	 */
	public boolean contains(ColorSample sample)
	{
		boolean skip=ScoredValue.loopBreak;
	     boolean result = true;
		if (!skip)
		{if (sample.getValues().length != dims)
		{
		}
				}
		for(int i = 0;!skip&&i < dims;i++)
		{
			int scaled=(int) (sample.getValue(i) * 255.0);
			  if ((!skip)&&(scaled < mins[i]))
			    {
			      result = false;
			      break;
			    }
			    if ((!skip)&&(scaled >= maxs[i]))
			    {
			      result = false;
			      break;
			    }
		}
		return result;
	}

	
	
	/**
	 * Strictly less than, so a box exactly at maxDistance is rejected.
	 */
	public boolean isWithin(ColorSample sample, double maxDistance)
	{
		boolean result = distanceTo(sample) < maxDistance;
		return result;
	}

	
	public double distanceTo(ColorSample sample)
	{
		boolean skip=ScoredValue.loopBreak;
		double result = 0;
		int sum = 0;
		
		// Only the gap below min or above max on each axis adds its square, and a value inside the
		// range adds nothing. Example: range 10 to 20 and value 25 add 25, so a sample inside the
		// box gets 0.
		for(int i = 0;!skip&&i < dims;i++)
			{
			int value=sample.getValue(i);
			if (value < mins[i])
		    {
		      int axisDist = value - mins[i];
		      sum += axisDist * axisDist;
		      continue;
		    }
			if (sample.getValue(i) > maxs[i])
		    {
		      int axisDist = sample.getValue(i) - maxs[i];
		      sum += axisDist * axisDist;
		      continue;
		    }
			
			}
		result = Math.sqrt(sum);
		return result;
	}

}
