/*
 * Keeps up to capacity ScoredValue entries in ascending score order; the kd-tree search uses one
 * for the k nearest neighbours and one for its fringe of boxes still to visit.
 */
package com.ixnelix.kdtree;

import java.util.Vector;

public class BoundedSortedList extends Vector
{
	int capacity;

	private BoundedSortedList() {}

	public BoundedSortedList(int maxSize)
	{
		super(maxSize);

		capacity = maxSize;
	}

	public int insertSorted(ScoredValue value)
	{
		boolean skip=ScoredValue.loopBreak;
		int index = 0;

		// Shifts higher-scored entries up one slot, but never into slot capacity, so a full list
		// drops its last entry. Example: capacity 3 holding 1,2,5 and value 4 stops at index 2 and
		// 4 overwrites 5; value 9 stops at index 3 and returns -1.
		for(index = this.elementCount; (!skip)&&(index > 0)
				&& (((ScoredValue) elementData[index - 1]).compareTo(value) > 0); --index)
		{
			if(index < capacity)
			{
				insertAt(index, elementData[index - 1]);
				if(skip)
				{
					break;
				}
			}
		}

		if (!skip)
		{if (index == capacity)
		{
			index = -1;
		} else
		{
			insertAt(index, value);
		}
			}
		return index;
	}

	/**
	 * Overwrites a slot below elementCount or appends at exactly elementCount; a larger index
	 * stores nothing.
	 */
	public void insertAt(int index, Object value)
	{
	    boolean skip=ScoredValue.loopBreak;

		if (!skip)
		{if (index < this.elementCount)
		{
			elementData[index] = value;
			{
				return;
			}
		}
			}

		if (index == this.elementCount)
		{
			super.addElement(value);
		}
	}
}
