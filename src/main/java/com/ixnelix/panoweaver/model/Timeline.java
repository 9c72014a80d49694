package com.ixnelix.panoweaver.model;

import com.ixnelix.board.Vec2;

import java.util.Vector;

/**
 * The point pairs that link two images of the session, kept by the PairRegistry
 * under the key of the two image ids. The pairs the engine found carry the first
 * flag, the pairs the user set the second; a link holding pairs of the user is
 * flat: only these are handed to the engine.
 */
public class Timeline
{
	private final PairRegistry registry;
	
	private final int firstIndex;
	
	private final int secondIndex;
	
	private final Vector regions = new Vector();
	
	private final Vector extraPairs = new Vector();
	
	private FlaggedRegion currentRegion = null;
	
	public Timeline(PairRegistry registry, int first, int second)
	{
		this.registry = registry;
		this.firstIndex = first;
		this.secondIndex = second;
	}
	
	public int getFirstIndex()
	{
		return this.firstIndex;
	}
	
	public int getSecondIndex()
	{
		return this.secondIndex;
	}
	
	public String getKey()
	{
		return new StringBuffer().append(this.firstIndex).append("").append(this.secondIndex).toString();
	}
	
	public Vector getPairs()
	{
		return this.regions;
	}
	
	public Vector getExtraPairs()
	{
		return this.extraPairs;
	}
	
	public int getCount()
	{
		return this.regions.size();
	}
	
	public int getRegionCount()
	{
		return this.regions.size();
	}
	
	public FlaggedRegion getRegion(int index)
	{
		if( index < 0 || index >= this.regions.size() )
			return null;
		return (FlaggedRegion)this.regions.get(index);
	}
	
	public boolean contains(Object identity)
	{
		for(int i = 0; i < this.regions.size(); i++)
			if( getRegion(i).getIdentity().equals(identity) )
				return true;
		return false;
	}
	
	public void addRegion(FlaggedRegion region)
	{
		this.regions.add(region);
		fireChanged();
	}
	
	public void removeRegion(FlaggedRegion region)
	{
		this.regions.remove(region);
		if( region == this.currentRegion )
			this.currentRegion = null;
		fireChanged();
	}
	
	// A moved pair is not announced: its markers are where the user put them, and
	// the change event (its name is an emptied literal) rebuilds all markers, the
	// dragged one among them.
	public void setRegionPoints(FlaggedRegion region, double startX, double startY, double endX, double endY)
	{
		region.setFirst(new Vec2(startX, startY));
		region.setSecond(new Vec2(endX, endY));
	}
	
	public void setCurrentRegion(FlaggedRegion region)
	{
		this.currentRegion = region;
	}
	
	// The number of enabled pairs that the user set.
	public int getCurrentIndex()
	{
		return countFlagged(FlaggedRegion.FLAG_TWO);
	}
	
	// The number of enabled pairs that the engine found.
	public int getState()
	{
		return countFlagged(FlaggedRegion.FLAG_ONE);
	}
	
	public boolean isActive()
	{
		return this.currentRegion != null;
	}
	
	public boolean isLocked()
	{
		return isFlat();
	}
	
	public boolean isFlat()
	{
		return getCurrentIndex() > 0;
	}
	
	public void clear()
	{
		this.regions.clear();
		this.currentRegion = null;
		fireChanged();
	}
	
	private int countFlagged(int flag)
	{
		int count = 0;
		for(int i = 0; i < this.regions.size(); i++) {
			FlaggedRegion region = getRegion(i);
			if( region.isEnabled() && (flag == FlaggedRegion.FLAG_ONE ? region.isPrimary() : !region.isPrimary() && region.isSecondary()) )
				count++;
		}
		return count;
	}
	
	private void fireChanged()
	{
		PairRegistry.getChangeSupport(this.registry).firePropertyChange(PairRegistry.keyPrimary, null, getKey());
	}
}
