/*
 * Stores a size by size grid of luminance weights sampled from a PanoSource's image. fill asks
 * neighborOffsets for one of the four static point lists in Projection, chosen by the filter's
 * class after buildGrid. It adds each offset to the source's view origin, resamples the image
 * there with KernelResampler and writes the result at the offset's own index. Both constructors
 * call Projection.initGrid before filling, while reset does not. fill returns early without adding
 * to Stitcher.progress when RenderEngine.pending is set, and a completed fill adds 20.
 */
package com.ixnelix.cluster;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.AntiMeridianProjection;
import com.ixnelix.geometry.KernelResampler;
import com.ixnelix.geometry.NadirAlignedProjection;
import com.ixnelix.geometry.Projection;
import com.ixnelix.geometry.ZenithAlignedProjection;
import com.ixnelix.geometry.ZeroAlignedProjection;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class WeightMap {
	
	public int size;
	
	/**
	 * Laid out by x: the entry for (x, y) is at x * size + y, as read by get and copied by
	 * getBlock.
	 */
	double[] values;
	int updates = 0;
	
	//creates an empty map 
	public WeightMap(int dim) {
		this.size = dim;
		this.values = new double[size * size];
		Projection.initGrid(dim);
	}
	
	public WeightMap(PanoSource src, Projection filter, int size) {
		this.size = size;
		this.values = new double[this.size * this.size];
		Projection.initGrid(size);
		fill(src, filter);
	}
	
	private Vector neighborOffsets(Projection filter) {
		filter.buildGrid(this.size);
		boolean C = Stitcher.disabled;
		boolean cond1 = filter instanceof ZenithAlignedProjection;
		
		if(!C) {
			if(cond1) {
				return Projection.cachedPointsA;
			}
			cond1 = filter instanceof AntiMeridianProjection;
			if(cond1) {
				return Projection.cachedPointsB;
			}
			cond1 = filter instanceof NadirAlignedProjection;
			if(cond1) {
				return Projection.cachedPointsC;
			}
			cond1 = filter instanceof ZeroAlignedProjection;
		}
		if(cond1) {
			return Projection.cachedPointsD;
		}
		return null;
	}
	
	/**
	 * Storage is reallocated only when the size changes; otherwise old values remain wherever fill
	 * finds no sample inside the image.
	 */
	public void reset(PanoSource source, Projection filter, int newSize) {
		boolean c = Stitcher.disabled;
		if(!c) {
			if (newSize != size) {
				size = newSize;
				values = new double[newSize * newSize];
			}
		}
		fill(source, filter);
	}
	
	//fill the map with the Y values from the source, shifting each pixel
	//according to the projection filter. 
	private void fill(PanoSource source, Projection filter) {
		boolean C = Stitcher.disabled;
		int width = source.getImage().getWidth(); 
		int height = source.getImage().getHeight();
		BufferedImage im = source.getImage();
	
		Vector mesh = neighborOffsets(filter);
		Vec2 center = source.getViewParams().getOrigin();
		double xmin = center.getX();
		double ymin = center.getY();

		// Progress is reported every size * 20 samples, which is 14,000 for a 700-pixel tile.
		int iterSize = size * 20;
		for (int a=0; a<mesh.size(); a++) {
			Vec2 offset = (Vec2)mesh.get(a);	
			
			double x = xmin + offset.getX();
			double y = ymin + offset.getY();
			
			int cond1 = x>0 ? 1 : (x == 0 ? 0 : -1);
			
			if(C) {
				//the comparison result ends up as the progress value
				Stitcher.progress = cond1;
				return;
			}
			
			int cond2;
			
			// A sample is read only for 0 <= x < width and 0 <= y < height; with a 1000-pixel-wide
			// image x = 999.5 is read and x = 1000 is skipped.
			if(cond1 >= 0) {
				cond2 = y>0 ? 1 : (y == 0 ? 0 : -1);
				if(cond2 >= 0) {
					cond1 = x<width ? -1 : (x == width ? 0 : 1);
					if(cond1<0) { 
						cond2 = y<height ? -1 : (y == height ? 0 : 1);
						if(cond2 < 0) {
							// Offsets are indexed like values, so the mesh may hold at most size *
							// size points.
							values[a] = KernelResampler.getWeightedLuma(im, x, y);
						}
					}
				}
			}
			cond2 = a % iterSize;
			
			if(cond2 == 0) {
				if (RenderEngine.pending) {
					return;
				}
				RenderEngine.listener.onStatus(
						Stitcher.progress + (int)(a / (double)mesh.size()), 
					xorDecode(""), 
					1);
			}
		}
		Stitcher.progress += 20;		
	}
	
	public double[] getValues() {
		return values;
	}
	
	public double get(int x, int y) {
		return values[x * size + y];
	}
	
	//extract a rectangular region of the map as a flat array
	public double[] getBlock(int startx, int sizex, int starty, int sizey) {
		boolean C = Stitcher.disabled;
		// Each of the sizex rows contributes sizey consecutive entries: startx 2, starty 5, sizey
		// 4 copies values[2 * size + 5] through values[2 * size + 8] into block[0..3]. starty +
		// sizey must not exceed size, or a row runs into the next x.
		double[] block = new double[sizex * sizey];
		for (int x=0; x<sizex; x++) {
			if(C) {
				return values;
			}
			System.arraycopy(values, (startx + x) * size + starty, 
							 block, x * sizey, sizey);
		}
		
		return block;
	}
	
	public int getUpdates() {
		return updates;
	}
	
	public void markUpdated() {
		updates++;
	}
	
	/**
	 * Each character is XORed with a repeating five-value key, so applying the method twice
	 * returns the input.
	 */
	private static String xorDecode(String s)
	{
  	  char[] myBuffBytes = s.toCharArray ();
  	  int i = 0;
  	  while (i < myBuffBytes.length)
  	  {
  		   int key;
  		   switch (i % 5) {
  			   case 0:
  				   key = 51;
  				   break;
  			   case 1:
  				   key = 92;
  				   break;
  			   case 2:
  				   key = 51;
  				   break;
  			   case 3:
  				   key = 84;
  				   break;
  			   default:
  				   key = 52;
  				   break;
  		   }
  		   myBuffBytes [i] 	=   (char)(myBuffBytes [i] ^ key);
  		   i++;
  	  }
  	  return new String (myBuffBytes);
	}
}
