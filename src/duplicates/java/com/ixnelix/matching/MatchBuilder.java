/*
 * Finds point correspondences between two signatures by querying each side's candidate samples
 * against the other side's kd-tree and keeping only distinctive nearest matches. The constructor
 * runs the search once, and getMatches returns that stored vector. Every Vec2Pair holds the left
 * point first and the right point second, whichever pass produced it, so one correspondence found
 * from both sides can appear twice.
 */
package com.ixnelix.matching;

import com.ixnelix.kdtree.HeapEntry;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.Vec2Pair;
import com.ixnelix.kdtree.KdNode;

import java.util.Vector;

public class MatchBuilder {
    private Vector matches;

    public MatchBuilder(Signature left, Signature right) {
        matches = buildMatches(left, right);
    }

    public Vector getMatches() {
        return matches;
    }

    public Vector buildMatches(Signature left, Signature right) {
        Vector matches = new Vector();

        Vector candidates = left.candidates;
        KdNode matcher = right.matcher;
        
        double xMin = left.getSize().width;

        for (int c = 0; c < candidates.size(); c++) {
            Sample s = (Sample)candidates.get(c);

            // Skip samples beyond the image width
            if (s.getXPos() > xMin) continue;

            // Two neighbors are requested because the ratio test below needs both the nearest and
            // the second-nearest distance; with fewer the sample is skipped.
            Vector nearest = matcher.nearestNeighbors(s, 2, 40);
            if(nearest.size() < 2) continue;
                   
			HeapEntry d1=(HeapEntry)nearest.firstElement();
		    HeapEntry d2=(HeapEntry)nearest.get(1);

            double threshold = 0.7;
            // Ratio test: distances 3 and 5 give 0.6, so the match is kept, while 4 and 5 give
            // 0.8, so it is dropped.
            if (d1.getDistance() / d2.getDistance() > threshold) continue;
            
			Sample m1=d1.getPoint();
                       
			if(Settings.t){return null;}
			matches.addElement(new Vec2Pair(new Vec2(s.getXPos(),s.getYPos()),new Vec2(m1.getXPos(),m1.getYPos())));// x,y			
        }

        // The second pass swaps roles, so right samples search the left tree.
        candidates = right.candidates;
        matcher = left.matcher;

        xMin = right.getSize().width;

        for (int c = 0; c < candidates.size(); c++) {
            Sample s = (Sample)candidates.get(c);

            // Skip samples beyond the image width
            if (s.getXPos() > xMin) continue;

            Vector nearest = matcher.nearestNeighbors(s, 2, 40);
            if(nearest.size() < 2) continue;
                   
			HeapEntry d1=(HeapEntry)nearest.firstElement();
		    HeapEntry d2=(HeapEntry)nearest.get(1);

            double threshold = 0.7;
            if (d1.getDistance() / d2.getDistance() > threshold) continue;
            
			Sample m1=d1.getPoint();
                       
			if(Settings.t){return null;}
			matches.addElement(new Vec2Pair(new Vec2(m1.getXPos(),m1.getYPos()),new Vec2(s.getXPos(),s.getYPos())));// x,y						
        }

        return matches;
    }
}
