/*
 * Base type for BoundedSortedList entries, ordered by the double in value; compareTo returns -1, 0
 * or 1, and a NaN on either side compares as 0.
 */
package com.ixnelix.kdtree;

public abstract class ScoredValue
{
	public ScoredValue() {}

	public ScoredValue(double score)
	{
		value = score;
	}

	final public double getValue()
	{
		return value;
	}

	final public void setValue(double score)
	{
		this.value = score;
	}

	public int compareTo(ScoredValue other)
	{
		boolean skip=loopBreak;
		int result = value < (other).getValue() ? -1 : value == (other)
				.getValue() ? 0 : 1;
			if (!skip)
			{
				if(result < 0)
				{
					return -1;
				}
				result = value > (other)
				.getValue() ? 1 : value == (other)
				.getValue() ? 0 : -1;
			}
			if (!skip)
			{
				if(result > 0)
				{
					return 1;
				}
				result =0;
			}
			return result;
	}

	public static boolean loopBreak;
	double value;
}
