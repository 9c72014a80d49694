package com.ixnelix.matching;

import com.ixnelix.color.transform.ArrayMath;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.Vec2Pair;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * Filters a Vector of Vec2Pair matches in-place.
 *
 *  <p>After instantiating a PairFilter, clients can call
 * filterConsensus (keeping the matches that agree on a common offset)
 * and removeDuplicates (for filtering out repeated pairs).
 *
 * @see com.ixnelix.projection.Vec2Pair
  */
public class PairFilter {

    // Error threshold in absolute pixels
    private double threshold = 10.0;

    // Number of random samples tried when looking for a consensus.  For
    // smaller point sets every pair is compared against every other pair.
    private int sampleLimit = 100;

    /**
     * One difference vector per pair, at the same index; every removal from pairs must remove the
     * same index here, or the two vectors fall out of step.
     */
    private Vector points;

    /**
     * Populate Vector of differences.  Each entry in points is simply
     * a point in which the second point has been subtracted from the first,
     * in the same order as the pairs.
     *
     * @param pairs Vector of Vec2Pair (initial point matches)
     */
    private void buildDifferences(Vector pairs) {
        // Rebuilt on every call so it matches the current contents of pairs.
        points = new Vector();
        for (int i = 0; i < pairs.size(); i++) {
            Vec2Pair dp = (Vec2Pair)pairs.elementAt(i);

            // First minus second: (120, 40) and (100, 38) give (20, 2).
            points.add(new Vec2(dp.getFirst().getX() - dp.getSecond().getX(), dp.getFirst().getY() - dp.getSecond().getY()));
        }
    }

    /**
     * Remove pairs whose first point lies above the bound, or whose
     * second point lies below it.
     *
     * @param pairs Unfiltered points, where the first point in Vec2Pair is the
     * left image, and the second point is the right image
     */
    private void filterByBounds(Vector pairs) {
        double dimZ = 350;

        // Walks backwards so each removal leaves the indices still to be visited unchanged, and
        // removes the same index from points.
        for (int i = pairs.size() - 1; i >= 0; i--) {
            Vec2Pair dp = (Vec2Pair)pairs.get(i);

            double l = dp.getFirst().getY();
            double r = dp.getSecond().getY();

            // A pair survives only if its first Y is at least dimZ and its second Y at most dimZ;
            // a Y equal to dimZ on either side is kept.
            if ((l < dimZ) || (r > dimZ)) {
                pairs.removeElementAt(i);
                points.removeElementAt(i);
                continue;
            }
        }
    }

    /**
     * Remove the pairs whose X-difference exceeds threshold in magnitude.
    * */
    private void pruneOutliers(Vector pairs) {
        // Only the X difference is tested: with threshold 10, (-12, 0) is removed but (9, 500) is
        // kept.
        for (int i = pairs.size() - 1; i >= 0; i--) {
            Vec2 v = (Vec2)points.get(i);

            if (Math.abs(v.getX()) > threshold) {
                points.removeElementAt(i);
                pairs.removeElementAt(i);
            }
        }
    }

    /**
     * Given a set of initial matches, remove the pairs that share their
     * source X-position with an equal pair.
     *
     * @param pairs  Vector of Vec2Pair (initial point matches)
     */
    public void removeDuplicates(Vector pairs) {

        // Create a list of source point X-components.  We use these
        // positions to sort the pairs list.
        double rankList[] = new double[pairs.size()];

        for (int i = 0; i < pairs.size(); i++) {
            Vec2Pair pair = (Vec2Pair)pairs.get(i);
            rankList[i] = pair.getFirst().getX();
        }

        // Get permutation that puts rankList into ascending order
        int[] ranks = ArrayMath.invertPermutation(ArrayMath.rankOf(rankList));

        // Flag repeated entries of rankList
        boolean[] duplicates = ArrayMath.markRepeats(rankList);

        // Keep a flag only where the pair equals its predecessor in
        // sorted order, and count those.
        int count = 0;

        // Stops at 1, because the first sorted position has no predecessor to compare with.
        for (int i = duplicates.length - 1; i > 0; i--) {
            if (duplicates[i] == true) {
                Vec2Pair pair1 = (Vec2Pair)pairs.get(ranks[i]);
                Vec2Pair pair2 = (Vec2Pair)pairs.get(ranks[i-1]);

                if (pair1.equals(pair2)) {
                    count++;
                } else {
                    // Not equal, so mark the current index as unique.
                    duplicates[i] = false;
                }
            }
        }

        // No equal neighbours were found, so pairs is left untouched.
        if (count <= 0) {
            return;
        }

        int[] targetRanks = new int[count];
        int c = 0;
        for (int i = 0; i < ranks.length; i++) {
            if (duplicates[i] == true) {
                targetRanks[c++] = ranks[i];
            }
        }

        // Now loop through targetRanks, and remove any duplicated rank
        // indices from the original pairs Vector
        Arrays.sort(targetRanks);
        // Removing from the highest index down keeps the lower indices valid; remove(int) removes
        // by position, not by object.
        for (int i = count-1; i >= 0; i--) {
            pairs.remove(targetRanks[i]);
        }
    }


    /**
     * Remove duplicates, out-of-bounds pairs and outliers, then keep only
     * the pairs whose difference vectors lie within threshold of the
     * difference vector with the highest consensus.
     *
     * @param pairs Unfiltered point matches
     */
    public void filterConsensus(Vector pairs) {

        // Sanity check
        if ((pairs.size() == 0) || (pairs == null)) {
            return;
        }

        // Duplicates go first, because buildDifferences must see the final pairs to keep points
        // aligned with them.
        removeDuplicates(pairs);

        // Sanity check
        if ((pairs.size() == 0) || (pairs == null)) {
            return;
        }

        buildDifferences(pairs);

        // Needs points to exist, since it removes from points as well as from pairs.
        filterByBounds(pairs);

        // Sanity check
        if ((pairs.size() == 0) || (pairs == null)) {
            return;
        }


        pruneOutliers(pairs);

        // Sanity check
        if ((pairs.size() == 0) || (pairs == null)) {
            return;
        }

        // Now points just contains a list of difference vectors, ordered exactly
        // the same as pairs.  All that is left to do is to find a consensus
        // of points in the difference set.

        // Do cluster detection: with at least sampleLimit pairs, random
        // sampling is used; otherwise every pair is tried.
        int index = 0;
        int highestConsensus = 0;
        boolean[] highestList = null;
        // Squared distances are compared against the squared threshold, so no square root is
        // needed: threshold 10 gives limit 100.
        double limit = threshold * threshold;

        if (pairs.size() >= sampleLimit) {

            // With 200 pairs this makes 160 random draws; the field keeps the new value for later
            // calls on this filter.
            sampleLimit = (int)(pairs.size() * 0.8);

            // Randomly flag points for testing...
            Random rand = new Random();
            for (index = 0; index < sampleLimit; index++) {
                // Draws may repeat; each draw uses one difference vector as the centre of a
                // circle.
                int i = rand.nextInt(pairs.size());

                boolean[] tmpList = new boolean[pairs.size()];
                int tmpCount = 0;

                Vec2 v1 = (Vec2)points.get(i);
                for (int j = 0; j < pairs.size(); j++) {
                    Vec2 v2 = (Vec2)points.get(j);

                    // Calculate the squared distance between the two points.  We will
                    // compare the distance to threshold and flag the point if
                    // it lies within the threshold boundary (i.e. we're picking
                    // up all the points within the circle).
                    double dist = Math.pow((v2.getX() - v1.getX()), 2) + Math.pow((v2.getY() - v1.getY()), 2);

                    // Compare distance to outlier threshold, and decide whether to keep point.
                    if (dist < limit) {
                        // The centre always counts itself (distance 0), so every candidate has at
                        // least one member; a distance exactly equal to threshold is excluded.
                        tmpList[j] = true;
                        tmpCount++;
                    }
                }

                // Strictly greater, so on a tie the earliest candidate wins.
                if (tmpCount > highestConsensus) {
                    highestConsensus = tmpCount;
                    highestList = tmpList;
                }
            }
        } else {
            // Compare distances to each point, and take the point with highest consensus
            for (int i = 0; i < pairs.size(); i++) {
                boolean[] tmpList = new boolean[pairs.size()];
                int tmpCount = 0;

                Vec2 v1 = (Vec2)points.get(i);
                for (int j = 0; j < pairs.size(); j++) {
                    Vec2 v2 = (Vec2)points.get(j);

                    // Calculate the squared distance between the two points.  We will
                    // compare the distance to threshold and flag the point if
                    // it lies within the threshold boundary (i.e. we're picking
                    // up all the points within the circle).
                    double dist = Math.pow((v2.getX() - v1.getX()), 2) + Math.pow((v2.getY() - v1.getY()), 2);

                    // Compare distance to outlier threshold, and decide whether to keep point.
                    if (dist < limit) {
                        tmpList[j] = true;
                        tmpCount++;
                    }
                }

                if (tmpCount > highestConsensus) {
                    highestConsensus = tmpCount;
                    highestList = tmpList;
                    index = i;
                }
            }
        }

        // By now, we should have a list of pairs that have selected the source
        // point with the highest consensus in the difference Vector.
        if (highestList == null) {
            return;
        }

        // Walks backwards so the remaining flags still line up with pair indices; points is not
        // updated and is rebuilt on the next call.
        for (int i = highestList.length - 1; i >= 0; i--) {
            if (highestList[i] == false) {
                // Go through and delete all the corresponding points from
                // pairs...
                pairs.removeElementAt(i);
            }
        }
    }

    /**
     * Move the pairs with the smallest, median and largest source
     * X-position to the first three positions of the vector.
     *
     * @param pairs Vector of Vec2Pair
    */
    public void arrangeAnchors(Vector pairs) {
        // Sanity check
        if ((pairs.size() <= 3) || (pairs == null)) {
            // With three pairs or fewer, the order is left as it is.
            return;
        }

        double[] rankList = new double[pairs.size()];

        for (int i = 0; i < pairs.size(); i++) {
            Vec2Pair pair = (Vec2Pair)pairs.elementAt(i);
            rankList[i] = pair.getFirst().getX();
        }

        int[] ranks = ArrayMath.invertPermutation(ArrayMath.rankOf(rankList));

        // Smallest X
        Object tmp = pairs.get(ranks[0]);
        pairs.set(ranks[0], pairs.get(0));
        pairs.set(0, tmp);

        // Median X, taken where the first swap left it
        int median = ranks[ranks.length/2] == 0 ? ranks[0] : ranks[ranks.length/2];
        tmp = pairs.get(median);
        pairs.set(median, pairs.get(1));
        pairs.set(1, tmp);

        // Largest X, taken where the first two swaps left it
        int largest = ranks[ranks.length - 1] == 0 ? ranks[0] : ranks[ranks.length - 1];
        largest = largest == 1 ? median : largest;
        tmp = pairs.get(largest);
        pairs.set(largest, pairs.get(2));
        pairs.set(2, tmp);
    }
}
