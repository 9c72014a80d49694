/*
 * Shows a HotspotStack, which is keyed by two indices, from the view of one index pair that may be
 * given in either order. When the pair is given opposite to the stack's own order, the group is
 * reversed. Every start or end point read or written through the group is then swapped, so callers
 * see segments running from first to last while the stack keeps its own orientation. Lookups by
 * tag scan the stack linearly. Undo, redo, capacity and count queries pass straight through to the
 * stack.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.Vec2Pair;

import java.util.Vector;

public class MarkerGroup {
	
	private HotspotStack items;
	private int first;
	private int last;
	// true when this group's first index is the stack's second index
	private boolean reversed = false;
	
	/**
	 * Accepts the stack's index pair in either order. For a stack with indices 3 and 7, (3, 7)
	 * gives a normal group, (7, 3) gives a reversed one, and (3, 5) throws
	 * IllegalArgumentException.
	 */
	public MarkerGroup(int first, int last, HotspotStack items) {
		if (items.getFirstIndex() == first && items.getSecondIndex() == last
			|| items.getSecondIndex() == first && items.getFirstIndex() == last) {
			this.first = first;
			this.last = last;
		} else {
			throw new IllegalArgumentException(errorMessage);
		}
		
		// Checked only after validation, so reversed holds just when first is the stack's second
		// index. If both stack indices are equal, it stays false.
		if (this.first != items.getFirstIndex()) {
			reversed = true;
		}
		
		this.items = items;
	}
	
	public int getFirst() {
		return first;
	}
	
	public int getLast() {
		return last;
	}
	
	public Object getValue(int n) {
		return items.get(n).getTag();
	}
	
	public int getRank(int n) {
		return items.get(n).getFlags();
	}
	
	/**
	 * Reads the stored end when reversed; getEndPoint and the two resolve methods mirror this
	 * swap.
	 */
	public Vec2 getStartPoint(int n) {
		return reversed ? items.get(n).getEnd() : items.get(n).getStart();
	}
	
	public Vec2 resolveStart(Hotspot spot) {
		return reversed ? spot.getEnd() : spot.getStart();
	}
	
	public Vec2 getEndPoint(int n) {
		return reversed ? items.get(n).getStart() : items.get(n).getEnd();
	}
	
	public Vec2 resolveEnd(Hotspot spot) {
		return reversed ? spot.getStart() : spot.getEnd();
	}
	
	public boolean contains(Object val) {
		return this.items.contains(val);
	}
	
	/**
	 * Swaps the caller's hotspot in place before storing it, so that object keeps the reversed
	 * orientation afterwards.
	 */
	public void commit(final Hotspot spot) {
		if (reversed) {
			spot.swap();
		}
		
		this.items.add(spot);
	}
	
	public void addSegment(Vec2 start, Vec2 end, int rank) {
		if (reversed) {
			this.items.add(new Hotspot(end, start, rank));
		} else {
			this.items.add(new Hotspot(start, end, rank));
		}
	}
	
	/**
	 * Elements must be Vec2Pair. When reversed, each pair is swapped in place, which changes the
	 * caller's vector contents. A null vector adds nothing.
	 */
	public void addAllPoints(Vector v, int rank) {
		if (v != null) {
			int size = v.size();
			int i = 0;
			if (reversed) {
				for (; i < size; i++) {
					final Vec2Pair pair = (Vec2Pair) v.get(i);
					pair.swap();
					this.items.add(new Hotspot(pair, rank));
				}
			} else {
				for (; i < size; i++) {
					this.items.add(new Hotspot((Vec2Pair) v.get(i), rank));
				}
			}
		}
	}
	
	public void clear() {
		this.items.clear();
	}
	
	/**
	 * A null result from the stack reads as not visible.
	 */
	public boolean isVisible(int n) {
		final Hotspot spot = this.items.get(n);
		return spot != null ? spot.isEnabled() : false;
	}
	
	/**
	 * Moves this group's start point of the first hotspot whose tag equals tag to (x, y) and keeps
	 * the other end. When reversed, that start is the stored end, so x and y go in the last two
	 * arguments. Returns false when nothing matches. tag must be non-null once the stack is
	 * non-empty.
	 */
	public boolean moveByData(final Object tag, final double x, final double y) {
		boolean found = false;
		final int count = this.items.size();
		Hotspot spot = null;
		int n;
		if (count > 0) {
			n = 0;
			while (true) {
				if (n < count) {
					spot = this.items.get(n);
					if (tag.equals(spot.getTag())) {
						break;
					}
				}
				else {
					break;
				}
				++n;
			}
			if (n < count) {
				if (this.reversed) {
					this.items.setPoints(spot, spot.getStart().getX(), spot.getStart().getY(), x, y);
				}
				else {
					this.items.setPoints(spot, x, y, spot.getEnd().getX(), spot.getEnd().getY());
				}
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Mirror of moveByData for the group's end point; when reversed, it is the stored start that
	 * is replaced.
	 */
	public boolean moveEndByData(final Object tag, final double x, final double y) {
		boolean found = false;
		final int count = this.items.size();
		Hotspot spot = null;
		int n;
		if (count > 0) {
			n = 0;
			while (true) {
				if (n < count) {
					spot = this.items.get(n);
					if (tag.equals(spot.getTag())) {
						break;
					}
				}
				else {
					break;
				}
				++n;
			}
			if (n < count) {
				if (this.reversed) {
					this.items.setPoints(spot, x, y, spot.getEnd().getX(), spot.getEnd().getY());
				}
				else {
					this.items.setPoints(spot, spot.getStart().getX(), spot.getStart().getY(), x, y);
				}
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Linear scan that returns the first matching index, or -1 when nothing matches or the stack
	 * is empty. For tags A, B, B, searching for B gives 1.
	 */
	public int indexOf(final Object tag) {
		int index = -1;
		final int count = this.items.size();
		if (count > 0) {
			int n;
			for (n = 0; n < count && !tag.equals(this.items.get(n).getTag()); ++n) {}
			if (n < count) {
				index = n;
			}
		}
		return index;
	}
	
	/**
	 * Null is passed straight to the stack because indexOf would call equals on it. Otherwise the
	 * first hotspot with an equal tag is removed.
	 */
	public void remove(final Object tag) {
		if (tag == null) {
			this.items.remove(null);
			return;
		}
		final int index = this.indexOf(tag);
		if (index != -1) {
			this.items.remove(this.items.get(index));
		}
	}
	
	public boolean canUndo() {
		return this.items.canUndo();
	}
	
	public boolean canRedo() {
		return this.items.canRedo();
	}
	
	public int getCapacity() {
		return this.items.getCapacity();
	}
	
	public int getCount() {
		return this.items.getCount();
	}
	
	public int size() {
		return this.items.size();
	}
	
	/**
	 * Returns the shared stack itself; writes made through it skip the group's start and end
	 * swapping.
	 */
	public HotspotStack getStack() {
		return this.items;
	}
	
	/**
	 * Message for the constructor's IllegalArgumentException, set once when the class is
	 * initialized.
	 */
	private static String errorMessage;

	// XOR-decodes the message used for an invalid index pair
	static {
		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
			final char c = charArray[i];
			int key = 0;
			switch (i % 5) {
				default: {
					key = 121;
					break;
				}
				case 0: {
					key = 104;
					break;
				}
				case 1: {
					key = 77;
					break;
				}
				case 2: {
					key = 61;
					break;
				}
				case 3: {
					key = 16;
					break;
				}
			}
			charArray[i] = (char)(c ^ key);
		}
		MarkerGroup.errorMessage = new String(charArray).intern();
	}
}
