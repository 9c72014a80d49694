/*
 * Gives a view of one Timeline whose two end indices are named in a chosen order, translating
 * region end points so callers see them from startIndex to endIndex. The constructor checks the
 * pair against the timeline and sets reversed when the order is opposite. Readers then swap first
 * and second points, and writers swap points before storing, so stored regions stay in the
 * timeline's own order. Lookups by identity scan regions from index 0 and act on the first match;
 * the remaining calls pass straight through to the timeline.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;

import java.util.Vector;

public class ObjectGroup
{
	private Timeline timeline;
	
	private int startIndex;
	
	private int endIndex;
	
	// True when this group's start/end order is the opposite of the timeline's own order.
	private boolean reversed = false;
	
	public ObjectGroup(int start, int end, Timeline graph)
	{
		// Accepts (start, end) only if it equals the timeline's (first, second) or (second,
		// first); for a timeline with indices 3 and 7, ObjectGroup(7, 3, t) is accepted and
		// reversed, while (3, 5) throws IllegalArgumentException.
		if( graph.getFirstIndex() != start || graph.getSecondIndex() != end )
			if( graph.getSecondIndex() != start || graph.getFirstIndex() != end ) {
				throw new IllegalArgumentException(decode(""));
			}
		
		this.startIndex = start;
		this.endIndex = end;
		
		if( this.startIndex != graph.getFirstIndex() )
			this.reversed = true;
		
		this.timeline = graph;
	}
	
	public int getStartIndex()
	{
		return this.startIndex;
	}
	
	public int getEndIndex()
	{
		return this.endIndex;
	}
	
	public Object getValue(int index)
	{
		FlaggedRegion region = timeline.getRegion(index);
		return region.getIdentity();
	}
	
	public int getPriority(int index)
	{
		FlaggedRegion region = timeline.getRegion(index);
		return region.getFlags();
	}
	
	// Returns the first end point of the region at the specific index (corrected if necessary because of reversion).
	public Vec2 getStartPoint(int index)
	{
		if( this.reversed ) {
			FlaggedRegion region = timeline.getRegion(index);
			return startPointOf(region);
		}
		else {
			FlaggedRegion region = timeline.getRegion(index);
			return region.getFirst();
		}
	}
	
	public Vec2 startPointOf(FlaggedRegion r)
	{
		if( this.reversed )
			return r.getSecond();
		else
			return r.getFirst();
	}
	
	// Returns the second end point of the region at the specific index (corrected if necessary because of reversion).
	public Vec2 getEndPoint(int index)
	{
		if( this.reversed ) {
			FlaggedRegion region = timeline.getRegion(index);
			return region.getFirst();
		}
		else {
			FlaggedRegion region = timeline.getRegion(index);
			return region.getSecond();
		}
	}
	
	public Vec2 endPointOf(FlaggedRegion r)
	{
		if( this.reversed )
			return r.getFirst();
		else
			return r.getSecond();
	}
	
	public boolean contains(Object value)
	{
		return timeline.contains(value);
	}
	
	public void addRegion(FlaggedRegion region)
	{
		// The region passed in is swapped in place, so the caller's object holds the points in
		// timeline order afterwards.
		if( this.reversed ) {
			region.swap();
		}
		timeline.addRegion(region);
	}
	
	public void createRegion(Vec2 start, Vec2 end, int priority)
	{
		if( this.reversed ) {
			timeline.addRegion(new FlaggedRegion(end, start, priority));
			return ;
		}
		
		timeline.addRegion(new FlaggedRegion(start, end, priority));
	}

	
	/**
	 * Every element must be a VecPair and a null vector adds nothing. In reversed mode each pair
	 * is swapped in place before wrapping, so the caller's pairs are changed.
	 */
	public void addRegions(Vector regions, int lockedIndex)
	{
		if (regions == null)
			return;
		
		int size = regions.size();
		// firstIndex only picks the branch: the reversed loop starts at 0 and the other starts at
		// firstIndex, which is 0 there, so every element is added either way.
		int firstIndex = (this.reversed ? 1 : 0);
		if( firstIndex != 0 )
		{
			int i = 0;
			for(i = 0; i < size; i++)
			{
				VecPair pair = (VecPair)regions.get(i);
				pair.swap();
				timeline.addRegion(new FlaggedRegion(pair, lockedIndex));
			}
			
			return;
		}

		for(int i = firstIndex; i < size; i++) {
			timeline.addRegion(new FlaggedRegion((VecPair)regions.get(i), lockedIndex));
		}
	}

	public void clear() {
		this.timeline.clear();
	}

	public boolean isEnabled(int index)
	{
		FlaggedRegion region = timeline.getRegion(index);
		if( region == null )
			return false;
		
		return region.isEnabled();
	}
	

	/**
	 * Identity must not be null, or equals throws NullPointerException as soon as any region
	 * exists.
	 */
	public boolean moveStartPoint(Object identity, double startX, double startY)
	{
		int max = timeline.getRegionCount();
		
		FlaggedRegion region = null;
		int count = 0;
		if( max > 0 )
		{
			count = 0;
			while( count < max )
			{
				region = timeline.getRegion(count);
				if( !identity.equals(region.getIdentity()) )
				{
					count++;
				}
				else
					break;
			}
			
			if( count < max )
			{
				// When reversed, the caller's start is the stored second point, so the new
				// coordinates go into the last two arguments.
				if( reversed )
				{
					timeline.setRegionPoints(region, region.getFirst().getX(), region.getFirst().getY(), startX, startY);
				}
				else
				{
					timeline.setRegionPoints(region, startX, startY, region.getSecond().getX(), region.getSecond().getY());
				}
				count = 1;
			}
			else
			{
				count = 0;
			}
		}
		
		// count is reset to 1 on a match and 0 otherwise, so the low bit reports whether a region
		// moved; with no regions the result is false.
		return (count & 0x01) != 0;
	}


	public boolean moveEndPoint(Object identity, double endX, double endY)
	{
		int max = timeline.getRegionCount();
		
		FlaggedRegion region = null;
		int count = 0;
		if( max > 0 )
		{
			count = 0;
			while( count < max )
			{
				region = timeline.getRegion(count);
				if( !identity.equals(region.getIdentity()) )
				{
					count++;
				}
				else
					break;
			}
			
			if( count < max )
			{
				// Mirror of moveStartPoint: when reversed, the caller's end is the stored first
				// point, so the new coordinates go into the first two arguments.
				if( reversed )
				{
					timeline.setRegionPoints(region, endX, endY, region.getSecond().getX(), region.getSecond().getY());
				}
				else
				{
					timeline.setRegionPoints(region, region.getFirst().getX(), region.getFirst().getY(), endX, endY);
				}
				count = 1;
			}
			else
			{
				count = 0;
			}
		}
		
		return (count & 0x01) != 0;
	}
	

	public int indexOf(Object identity)
	{
		int max = timeline.getRegionCount();
		
		int result = -1;
		if( max > 0 )
		{
			int count = 0;
			while( count < max )
			{
				FlaggedRegion region = timeline.getRegion(count);
				if( !identity.equals(region.getIdentity()) )
				{
					count++;
				}
				else
					break;
			}
			// Returns -1 when no region matches or the timeline is empty.
			if( count < max )
				result = count;
		}
		
		return result;
	}
	

	/**
	 * A null argument clears the current region; an identity with no match leaves it unchanged.
	 */
	public void setCurrent(Object current)
	{
		if( current == null )
		{
			timeline.setCurrentRegion(null);
			return ;
		}
		
		int index = indexOf(current);
		
		if( index != -1 )
			timeline.setCurrentRegion(timeline.getRegion(index));
	}


	public void remove(Object identity)
	{
		int index = indexOf(identity);
		
		if( index != -1 )
			timeline.removeRegion(timeline.getRegion(index));
	}


	public boolean isActive() {
		return this.timeline.isActive();
	}

	
	public boolean isLocked()
	{
		return this.timeline.isLocked();
	}
	
	public int getState()
	{
		return this.timeline.getState();
	}

	
	public int getCurrentIndex()
	{
		return this.timeline.getCurrentIndex();
	}

	
	public int getRegionCount()
	{
		return this.timeline.getRegionCount();
	}
	
	// Decodes an obfuscated string literal.
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the
		// output has the input's length.
		char[] chars = s.toCharArray();
		int i = 0;
		while( i < chars.length )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 73;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
	
}
