/*
 * Builds lookup tables for a board whose points are numbered 1 to RenderConfig.getCount(). entries
 * maps a string key made of a point pair plus a phase to a BoardCell, points maps a pair key to a
 * java.awt.Point, and pointGroups collects the pairs in lists. build fills all three in one pass:
 * first it links each point to a neighbour, then, for some four- and six-point configs, it links
 * chosen points to the values 200 and 201 depending on start and end modes. lookup reads entries
 * back and orders its two inputs so that either direction finds the same cell. build and lookup
 * both start their keys with the decode result, so the two key formats stay in step.
 */
package com.ixnelix.board;

import com.ixnelix.geometry.Coordinates;
import java.awt.Point;
import java.util.Hashtable;

public class BoardIndex {
	/**
	 * Pair lists filled by build: pairs holds neighbouring points, while group200 and group201
	 * hold the links to 200 and 201.
	 */
	public PointLists pointGroups;
	/**
	 * Maps a prefixed key of lower point, higher point and phase to a BoardCell; lookup reads it.
	 */
	public Hashtable entries = new Hashtable();
	/**
	 * Maps a two-number key with no prefix, stored in both orders, to the Point for that pair.
	 */
	public Hashtable points = new Hashtable();

	/**
	 * Sorting d1 and d2 first means lookup(3, 1, p) and lookup(1, 3, p) build the same key, in the
	 * same min-then-max order that build uses. If no cell was stored under that key, Hashtable.get
	 * returns null.
	 */
	public BoardCell lookup(int d1, int d2, int phase)
	{
		int min = Math.min(d1, d2);
		int max = Math.max(d1, d2);
		String key = decode("") + min + max + phase;
		return (BoardCell) entries.get(key);
	}
	
	/**
	 * The config is not kept; the constructor only creates an empty PointLists, and build does all
	 * the filling.
	 */
	public BoardIndex(RenderConfig r)
	{
		pointGroups = new PointLists();
	}
	
	public static BoardIndex build(RenderConfig r)
	{
		// When this design-time flag is set, the loop stores only the first pair and both
		// four-point blocks are skipped.
		boolean inDesignTime = Settings.enveron;
		BoardIndex idx = new BoardIndex(r);
		//entries
		for(int i = 1; i <= r.getCount(); i++) {
			// dest is what Coordinates.floorModNonZero returns for i + 1 and the count; min and
			// max put the pair in ascending order for the keys.
			int dest = Coordinates.floorModNonZero(i + 1, r.getCount());
			int max = Math.max(i, dest);
			int min = Math.min(i, dest);
			
			//field entries
			String key = decode("") + min + max + i;
			// Two cells are stored for each pair, one with i as phase and one with dest, so lookup
			// finds the pair from either end. For example, with i = 2 and dest = 3 the keys are
			// the prefix followed by 232 and by 233.
			BoardCell node = new BoardCell(key, decode(""), decode(""), i);
			idx.entries.put(key, node);
			
			//point is the same but we have two keys to resolve it in each dir
			key = decode("") + min + max + dest;
			node = new BoardCell(key, decode(""), decode(""), dest);
			idx.entries.put(key, node);

			//points
			idx.pointGroups.pairs.addElement(new Point(i, dest));
			// The point is stored under both the min-max and the max-min digit strings, so either
			// order finds it. Unlike entries keys, these have no prefix and no phase.
			key = "" + min + "" + max;
			idx.points.put(key, new Point(i, dest));
			key = "" + max + "" + min;
			idx.points.put(key, new Point(i, dest));
			
			// Breaking here leaves only the pair for i = 1 in a design-time build.
			if(inDesignTime)
				break;
		}
		
		
		// With four points and start mode 1, each of points 1 to 4 gets a cell for itself, a cell
		// for 200, a Point in group200 pairing it with 200, and two points keys.
		if(!inDesignTime && r.getCount() == 4
				&& (r.getStartMode() == 1) )
		{
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 1);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(1, 200));
			{
				String key = decode("");
				idx.points.put(key, new Point(1, 200));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(1, 200));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 2);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(2,200));
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 2));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 2));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 3);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(3,200));
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 3));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 3));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 4);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(4,200));
			{
				String key = decode("");
				idx.points.put(key, new Point(4,200));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(4,200));
			}
		}
		// This mirrors the start-mode block for end mode 1, using 201 and group201.
		if(!inDesignTime && r.getCount() == 4
				&& (r.getEndMode() == 1) )
		{
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 1);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(1,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 1));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 1));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 2);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(2,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(2,201));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(2,201));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 3);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(3,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(3,201));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(3,201));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 4);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(4,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 4));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 4));
			}
		}
		
		
		// Outside design time, only a type-12 config whose count is not 4 goes on. In design time,
		// a type-12 config with a count of at least 1 goes on. Every other config returns here
		// with the tables built so far.
		if(!inDesignTime)
		{
			if(r.getType() != 12 || r.getCount() == 4)
				return idx;
		}
		else if(r.getCount() < 1 || r.getType() != 12)
			return idx;
		// Six points with start mode 1 link points 6 and 3 to 200, in the same shape as the
		// four-point blocks.
		if(!inDesignTime && r.getCount() == 6
			&& (r.getStartMode() == 1) )
		{
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 6);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(6, 200));
			{
				String key = decode("");
				idx.points.put(key, new Point(6, 200));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(6,200));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 3);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 200);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group200.addElement(new Point(3,200));
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 3));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(200, 3));
			}
		}
		// This block also runs in every design-time build that passed the type check, linking
		// points 6 and 3 to 201.
		if(inDesignTime || (r.getCount() == 6
				&& (r.getEndMode() == 1)) )
		{
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 6);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(6,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 6));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(201, 6));
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 3);
				idx.entries.put(key, node);
			}
			
			{
				String key = decode("");
				BoardCell node = new BoardCell(key, decode(""), decode(""), 201);
				idx.entries.put(key, node);
			}
				
			idx.pointGroups.group201.addElement(new Point(3,201));
			{
				String key = decode("");
				idx.points.put(key, new Point(3,201));
			}
			{
				String key = decode("");
				idx.points.put(key, new Point(3,201));
			}
		}
		// Only a six-point build outside design time returns here. Other counts, and design-time
		// builds, fall through to the report below.
		if(!inDesignTime && r.getCount() == 6)
			return idx;
		
		// any other point count is reported but still returns the index
		try
		{
			// The exception is thrown and caught at once only to print a stack trace. The caller
			// still gets the index and never sees the exception.
			throw new Exception(decode(""));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
			
		return idx;
		
	}
	
	/**
	 * XORs each character with one of five fixed characters, picked by its position modulo 5, so
	 * applying decode twice gives back the input.
	 */
	static private String decode(String s) {
        char[] chars = s.toCharArray();
        for(int i=0, n=chars.length; i<n; i++){
            chars[i] = (char)(chars[i] ^ (i%5==0?'Z':i%5==1?'o':i%5==2?']':i%5==3?'(':'\''));
        }
        return new String(chars);
    }
	
}
