/*
 * Produces the matched point pairs that align two panorama sources. stitch finds each source's
 * board cell and gets a ClusterResult tile for it through getTile, which reuses a cached tile or
 * builds one from a WeightMap. It then orders the tiles as recorded in index.points, matches them
 * with EdgeMatcher and cleans the pairs with PointSetCleaner. The pairs are turned back to
 * source1-first if needed, scaled from tile pixels to angles and passed through each cell's
 * Projection. stitch sets the field scale before any tile is fetched, reports progress 40, 80, 98,
 * 99 and 100, and returns null when the first cell is missing, no pairs are found or
 * RenderEngine.pending is set between stages.
 */
package com.ixnelix.cluster;

import com.ixnelix.board.BoardCell;
import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.geometry.AntiMeridianProjection;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.geometry.NadirAlignedProjection;
import com.ixnelix.geometry.Projection;
import com.ixnelix.geometry.ZenithAlignedProjection;
import com.ixnelix.geometry.ZeroAlignedProjection;
import com.sun.jimi.core.Jimi;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

public class Stitcher {

	public BoardIndex index;
	

	/**
	 * Width and height of every tile in pixels; scaleSegment also uses it to flip Y so that pixel
	 * row 0 maps to the largest scaled value.
	 */
	public static final int TILE_SIZE = 700;
	int levels = 3;
	/**
	 * Tiles keyed by the cell's count followed by its label, reused across stitch calls while they
	 * still match.
	 */
	private Hashtable cache;
	private double scale;
	/**
	 * Progress percentage shared with EdgeMatcher and WeightMap, which add their own increments to
	 * it during a stitch.
	 */
	public static int progress;
	public static boolean disabled = false;
	
	public Stitcher(BoardIndex i) {
		index = i;
		cache = new Hashtable();
	}
	
	//factory method
	private Projection createFilter(String name, double scale, Vec2 origin) {
		// Labels are compared in a fixed order against four projection kinds; a label matching
		// none prints a stack trace and yields null, which then reaches WeightMap or the
		// projection steps in stitch.
		boolean localCond0 = disabled;
		boolean localCond1 = name.equals(xorDecode(""));
		
		if (!localCond0) {
			if (localCond1) {
				return new ZenithAlignedProjection(scale, origin);
			}
			localCond1 = name.equals(xorDecode(""));
			
			if (localCond1) {
				return new ZeroAlignedProjection(scale, origin);
			}
			localCond1 = name.equals(xorDecode(""));
			
			if (localCond1) {
				return new NadirAlignedProjection(scale, origin);
			}
			localCond1 = name.equals(xorDecode(""));
		}
		
		if (localCond1) {
			return new AntiMeridianProjection(scale, origin);
		}
		
		try {
			throw new Exception(xorDecode(""));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	//find tile in cache or create tile
	private ClusterResult getTile(PanoSource source, BoardCell cell) {
		boolean localCond0 = disabled;
		String key = new StringBuffer().
				append(cell.getCount()).append(cell.getLabel()).toString();
		Dimension dim = new Dimension(TILE_SIZE, TILE_SIZE);
		ClusterResult result = (ClusterResult)cache.get(key);

		boolean match;
		
		if (localCond0) {
			match = result.matchesName(source);
		} else {
			// A cached tile is reused only if its source name, 700 by 700 size, view origin and
			// the current scale all match, so a new scale in stitch rebuilds every tile.
			match = result != null && 
			        result.matchesName(source)&&
			        result.matchesSize(dim) && 
			        result.matchesOrigin(source.getViewParams().
			        		getOrigin()) && 
			        result.hasValue(scale);
		}
		
		//if we got a matching tile in the cache, return it.
		if (match) {
			return result;
		}
		
		//drop a cached tile that doesn't match.
		if (!localCond0 &&
			result != null) {
			cache.remove(key);
		}
		
		//create projection filter based on name.
		Projection filter = createFilter(cell.getLabel(), scale, 
				source.getViewParams().getOrigin());
		
		//create weight map
		WeightMap weightMap = new WeightMap(source, filter, TILE_SIZE);
		
		// Stopping here leaves nothing in the cache, so the next call builds the tile again.
		if (RenderEngine.pending) {
			return null;
		}
		
		//create the tile
		result = ClusterResult.create(weightMap, source.getLabel(), dim, 
				levels, source.getViewParams().getOrigin(), scale);
		// A 700 by 700 weight map holds 490,000 doubles, about 3.9 MB, so the reference is dropped
		// and a collection requested before the next tile is built.
		weightMap = null;
		System.gc();
		
		//save the tile to the cache
		cache.put(key, result);
		
		return result;
	}
	
	public static BufferedImage toImage(WeightMap wm) {
		BufferedImage bi = null;
		
		boolean c = Stitcher.disabled;
		
		bi = new BufferedImage(wm.size, wm.size, 
					BufferedImage.TYPE_BYTE_GRAY);
		for (int x=0; x<wm.size; x++) {
			for (int y=0; y<wm.size; y++) {
				// Each weight is scaled by 255 into one gray level written to all three channels;
				// 0.5 gives 127, packed as 0xFF7F7F7F.
				int a = (int)(wm.get(x, y) * 255);
				
				bi.setRGB(x, y, 0xFF000000 | (a << 16) + (a << 8) + a);
				if(c) {
					break;
				}
			}
			if(c) {
				break;
			}
		}
		return bi;
	}

	public static void saveImage(BufferedImage bi, String name) {
		BufferedImage local = bi;
		if (!(disabled) && bi == null) {
			return;
		}
		try {
			// The file name is the given name between a fixed prefix and suffix; write failures
			// are printed and not rethrown.
			Jimi.putImage(local, new StringBuffer(xorDecode("")).
							    append(name).
							    append(xorDecode(""))
							    .toString()
							    );
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final Vector stitch(PanoSource source1, PanoSource source2, 
			double _scale) {
		Vector result = null;
		
		boolean c = Stitcher.disabled;
		
		// Must be set before getTile, which compares cached tiles against it and passes it to
		// createFilter.
		this.scale = _scale;
		
		BoardCell cell1 = index.lookup(source1.getCount(), 
				source2.getCount(), source1.getCount()); 

		if (!c) {
			if (cell1 == null) {
				RenderEngine.listener.onStatus(100, xorDecode(""), 1);
				return null;
			}
			progress = 0;
		}
		
		ClusterResult image1 = getTile(source1, cell1);
		
		// Fixed stage values overwrite whatever WeightMap.fill added while building the tile.
		progress = 40;

		if (!c) {
			if (RenderEngine.pending) {
				return null;
			}
			RenderEngine.listener.onStatus(progress, xorDecode(""), 1);
		}
		
		BoardCell cell2 = index.lookup(
				source1.getCount(), source2.getCount(), source2.getCount());
		
		ClusterResult image2 = getTile(source2, cell2);
		
		progress = 80;
		
		// Pending is read first for the abort check; the variable is then reset to false and
		// afterwards marks a reversed pairing.
		boolean reversed = RenderEngine.pending;
		if (!c) {
			if (reversed) {
				return null;
			}
			RenderEngine.listener.onStatus(progress, xorDecode(""), 1);
			reversed = false;
		}
		
		//the index records in which order the two sources were paired
		Point order = (Point)index.points.get(new String(new StringBuffer().
				append(source1.getCount()).append("").append(source2.getCount()).toString()));
		// With counts 3 and 5 the key is "35": a stored Point(3,5) leaves the tiles as they are, a
		// stored Point(5,3) swaps them so matching runs in the recorded order, and any other value
		// prints a stack trace and keeps the given order.
		boolean swap = new Point(source1.getCount(), source2.getCount()).equals(order);
		
		if (!c) {
			if (!swap) {
				if (new Point(source2.getCount(), source1.getCount()).equals(order)) {
					reversed = true;
				} else {
					try {
						throw new Exception(xorDecode(""));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			swap = reversed;
		}
		
		if (swap) {
			ClusterResult temp = image1;
			image1 = image2;
			image2 = temp;
		}
		
		//generate edge pairs from tiles
		Vector list = new EdgeMatcher(image1, image2).getEdges();
		
		// Null from EdgeMatcher means a pending stop during matching; an empty list means no pair
		// passed the ratio test.
		if (list == null) {
			return null;
		}
		
		if (!c) {
			if (list.size() == 0) {
				return null;
			}
			
			progress = 98;
			
			if (RenderEngine.pending) {
				return null;
			}
		} else if (list.size() != 0) {
			return null;
		}
		
		RenderEngine.listener.onStatus(progress, xorDecode(""), 1);
		
		PointSetCleaner cleaner = new PointSetCleaner();
		cleaner.keepDensestCluster(list);
		cleaner.placeExtremesFirst(list);
		
		//pairs were matched in reverse order, so turn each one around
		boolean stop = reversed;
		// Swapping each pair back puts source1's coordinates first again, matching the order of
		// proj1 and proj2 below.
		if (!c) {
			if (reversed) {
				for (int i=0; i<list.size(); i++) {
					((VecPair)list.get(i)).swap();
				}
			}
			stop = RenderEngine.pending;
		}
		if (stop) {
			return null;
		}
		RenderEngine.listener.onStatus(99, xorDecode(""), 1);
		
		//scale to pano coordinates
		scaleSegments(list);
	
		//create matrix from cleaned pairs
		Matrix m = Coordinates.segmentsToMatrix(list);
		
		//project both coordinate blocks through the filter of their cell
		Projection proj1 = this.createFilter(cell1.getLabel(), this.scale, 
				source1.getViewParams().getOrigin());
		m.setSubMatrix(0, 0, proj1.projectMatrix(m.getSubMatrix(0, 2, 0, m.getColumnCount())));
		
		Projection proj2 = this.createFilter(cell2.getLabel(), this.scale, 
				source2.getViewParams().getOrigin());
		m.setSubMatrix(2, 0, proj2.projectMatrix(m.getSubMatrix(2, 2, 0, m.getColumnCount())));
		
		RenderEngine.listener.onStatus(100, xorDecode(""), 1);
		
		//split matrix into coordinate pair segments
		result = Coordinates.matrixToSegments(m);
		
		return result;
	}
	
	private void scaleSegments(Vector segments) {
		// 700 pixels span pi: x = 349.25 becomes (349.25 + 0.75) * pi / 700 = pi / 2, and y = 0
		// becomes 699.25 * pi / 700.
		double scale = 0.0044879895051282755; //PI / TILE_SIZE
		for (int i=0; i<segments.size(); i++) {
			scaleSegment((VecPair)segments.get(i), scale);
			if (disabled) {
				break;
			}
		}
	}
	
	private void scaleSegment(VecPair segment, double scale) {
		segment.setFirst(new Vec2(
				(segment.getFirst().getX() + 0.75) * scale,
				(TILE_SIZE - segment.getFirst().getY() - 0.75) * scale));
		segment.setSecond(new Vec2(
				(segment.getSecond().getX() + 0.75) * scale,
				(TILE_SIZE - segment.getSecond().getY() - 0.75) * scale));
	}
	
	/**
	 * Each character is XORed with a repeating five-value key, so applying the method twice
	 * returns the input.
	 */
	private static String xorDecode(String s){
  	    char[] myBuffBytes = s.toCharArray ();
  	    int i = 0;
  	    
	    while (i < myBuffBytes.length)
    	{
	    	int key;
	    	switch (i % 5) {
	    		case 0:
	    			key = 86;
	    			break;
	    		case 1:
	    			key = 31;
	    			break;
	    		case 2:
	    			key = 81;
	    			break;
	    		case 3:
	    			key = 117;
	    			break;
	    		default:
	    			key = 27;
	    			break;
	    	}
	    	myBuffBytes[i] = (char)(myBuffBytes[i] ^ key);
	    	i++;
        }
    	
        return new String (myBuffBytes);
	}
}
