/*
 * Matches sample points between two clustered images in both directions. Each point of image1 is
 * looked up in image2's k-d tree, then each point of image2 in image1's tree, and a match is kept
 * only when the closest neighbour's value is at most 0.7 times the second closest. Every kept pair
 * stores the image1 coordinate first, so both passes fill one list with the same orientation.
 * Progress goes to RenderEngine.listener on top of the shared Stitcher.progress, which rises by 9
 * after the first pass. A pending render stop makes buildEdges return null rather than a partial
 * list.
 */
package com.ixnelix.cluster;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.kdtree.KdNode;
import com.ixnelix.kdtree.Neighbor;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.util.Vector;

public class EdgeMatcher {

	private Vector edges;
	
	public EdgeMatcher(ClusterResult image1, ClusterResult image2) {
		edges = buildEdges(image1, image2);
	}
	
	public Vector getEdges() {
		return edges;
	}

	public Vector buildEdges(ClusterResult image1, ClusterResult image2) {
		boolean C = Stitcher.disabled;
		
		Vector results = new Vector();
		Vector list = image1.points;
		
		KdNode tree = image2.summary;
		//report progress about nine times per pass.
		int progressStep = list.size() / 9;
		
		// With fewer than nine points the step is 0 and the modulo below would throw
		// ArithmeticException; 5 points give 0, raised to 1, so every point reports.
		if (!C) {
			progressStep = progressStep==0?1:progressStep;
		}
		// Two neighbours are the fewest the ratio test can compare; the limit is passed straight
		// to KdNode.nearest.
		int k = 2;
		double ratio = 0.7;
		int limit = 40;
		boolean interrupted = false;
		
		for (int i=0; i<list.size(); i++) {
			ColorSample combo = (ColorSample)list.get(i);
			//find 'k' closest samples to one from left image.
			Vector members = tree.nearest(combo, k, limit);
			
			if (C) {
				interrupted = true;
				break;
			}
			
			if (members.size() < 2) {
				continue;
			}
			//calculate ratio between near and far, add segment if not over
			//threshold.
			Neighbor req1 = (Neighbor)members.firstElement();
			Neighbor req2 = (Neighbor)members.get(1);
			
			// Values 3 and 5 give 0.6 and the match is kept; 4 and 5 give 0.8 and it is dropped.
			if ((req1.getValue() / req2.getValue()) > ratio) {
				if (!C) {
					continue;
				}
				Box2.toggled = !Box2.toggled;
			}
			
			ColorSample sample = req1.getSample();
				
			results.addElement(new VecPair(new Vec2(combo.getX(), combo.getY()), 
					new Vec2(sample.getX(), sample.getY())));
					
			if (RenderEngine.pending) {
				return null;
			}
			if (i % progressStep == 0) {
				RenderEngine.listener.onStatus(
						Stitcher.progress + 
						(int)((double)i / list.size() * 9.0), 
					xorDecode(""), 1);
			}
		}
		
		// The second pass reuses the same variables with the two images' roles exchanged.
		if (!interrupted) {
			Stitcher.progress += 9;
			
			list = image2.points;
			tree = image1.summary; 
		}
		
		progressStep = list.size() / 9;

		if (!C) {
			progressStep = progressStep==0?1:progressStep;
		}
		
		for (int i=0; i<list.size(); i++) {
			ColorSample combo = (ColorSample)list.get(i);
			
			Vector members = tree.nearest(combo, k, limit);
			
			if (C) {
				return members;
			}
			
			if (members.size() < 2) {
				continue;
			}
			
			Neighbor req1 = (Neighbor)members.firstElement();
			Neighbor req2 = (Neighbor)members.get(1);
			
			if ((req1.getValue() / req2.getValue()) > ratio) {
				continue;
			}
			
			ColorSample sample = req1.getSample();
			
			// Here the neighbour comes from image1's tree, so it goes first to keep the
			// image1-first order of the first pass.
			results.addElement(new VecPair(
								new Vec2(sample.getX(), sample.getY()), 
								new Vec2(combo.getX(), combo.getY())));
			
			if (RenderEngine.pending) {
				return null;
			}
			if (i % progressStep == 0) {
				RenderEngine.listener.onStatus(
						Stitcher.progress + 
						(int)((double)i / list.size() * 9.0), 
					xorDecode(""), 1);
			}
		}
		return results;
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
	    			key = 83;
	    			break;
	    		case 1:
	    			key = 44;
	    			break;
	    		case 2:
	    			key = 78;
	    			break;
	    		case 3:
	    			key = 117;
	    			break;
	    		default:
	    			key = 1;
	    			break;
	    	}
	    	myBuffBytes[i] = (char)(myBuffBytes[i] ^ key);
	    	i++;
        }
    	
        return new String (myBuffBytes);
	}
}
