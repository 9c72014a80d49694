package com.ixnelix.color.transform;

import com.ixnelix.geometry.Coordinates;
import java.util.Arrays;

/**
 *
 * utils class for array functionality
 *
 */
public class ArrayMath {

    /** determines whether values are repeated at any point
     * in an ordered array of doubles
     * @param list series of doubles
     * @return series of boolean true if double is repeated, false if not
     */
    public static boolean[] markRepeats(double[] list) {
        // Only neighbours are compared, so repeats are found only when equal values are adjacent.
        // The first slot is always false.
        boolean[] repeated = new boolean[list.length];
        for (int i=1; i<list.length; i++) {
            double difference = list[i] - list[i-1];
            if (Coordinates.doublesEqual(difference, 0)) {
                repeated[i] = true;
            }
        }
        return repeated;
    }

    /** returns true if all values in series are greater than or equal to
     * test value specified
     */
    public static boolean allAtLeast(int[] series, int limit) {
        // An empty series returns true.
        for (int value : series) {
            if (value < limit) {
                return false;
            }
        }
        return true;
    }

    /** returns true if all values in series are lower than or equal to
     * test value specified
     */
    public static boolean allAtMost(int[] series, int limit) {
        // An empty series returns true.
        for (int value : series) {
            if (value > limit) {
                return false;
            }
        }
        return true;
    }

    /**
     * computes min and maxes of given double series, returned as a two-tuple
     * (of kind min,max)
     * @param series double series
     * @return double[] min,max
     */
    public static double[] minMaxPair(double[] series) {
        // An empty series throws ArrayIndexOutOfBoundsException. The else-if is enough because
        // both ends start at series[0].
        double[] pair = new double[] {series[0], series[0]};
        for (int i=1; i<series.length; i++) {
            if (pair[0] > series[i]) {
                pair[0] = series[i];
            }
            else if (pair[1] < series[i]) {
                pair[1] = series[i];
            }
        }
        return pair;
    }
    
    /**
     * returns minimum of series
     * @return min
     */
    public static int minOf(int[] series) {
        // An empty series throws ArrayIndexOutOfBoundsException.
        int min = series[0];
        for (int i=1; i<series.length; i++) {
            if (min > series[i]) {
                min = series[i];
            }
        }
        return min;
    }

    /**
     * returns maximum of series
     * @return max
     */
    public static int maxOf(int[] series) {
        // An empty series throws ArrayIndexOutOfBoundsException.
        int max = series[0];
        for (int i=1; i<series.length; i++) {
            if (max < series[i]) {
                max = series[i];
            }
        }
        return max;
    }
    
    /**
     * computes the rank order of values of given array and
     * returns the ranks, the array changes order irrevocably
     * so you may wish to preclone if this is a problem
     * @param realN array of doubles
     * @return rank values
     */
    public static int[] rankOf(double[] realN) {
        // Ranks are 0-based positions in the sorted array. The input is sorted in place, and an
        // empty input throws at clonedSorted[0].
        int[] rank = new int[realN.length];
        double[] origN = new double[realN.length];
        System.arraycopy(realN, 0, origN, 0, realN.length);
        Arrays.sort(realN);
        double[] clonedSorted = new double[realN.length];
        clonedSorted[0] = realN[0];
        boolean[] takenRanks = new boolean[realN.length];
        for (int i=0; i<realN.length; i++) {
            // For duplicates, binarySearch may return any matching index. Ties are therefore
            // spread over neighbouring equal slots that are not yet taken.
            rank[i] = Arrays.binarySearch(realN, origN[i]);
            if (takenRanks[rank[i]]) {
                boolean foundPlace = false;
                int startLow = rank[i] - 1;
                int startHigh = rank[i] + 1;
                // look for a free slot of equal value, downwards first
                for (int j=startLow; j >= 0 && realN[j] == origN[i]; j--) {
                    if (!takenRanks[j]) {
                        rank[i] = j;
                        takenRanks[j] = true;
                        foundPlace = true;
                        break;
                    }
                }
                // then upwards
                for (int k=startHigh; !foundPlace && k < realN.length
                        && realN[k] == origN[i]; k++) {
                    if (!takenRanks[k]) {
                        rank[i] = k;
                        takenRanks[k] = true;
                        foundPlace = true;
                    }
                }
                if (!foundPlace) {
                    // This happens when no equal slot is free. For example, repeated NaN values
                    // compare unequal under ==, so the second NaN gets -1.
                    rank[i] = -1; // no mapping, ignore
                }
            }
            else {
                takenRanks[rank[i]] = true;                
            }
        }
        return rank;
    }

    /**
     * inverts mapping of rank value (i.e. "inverses" rankOf)
     * @param rank rank or any int array
     * @return inverted map
     */
    public static int[] invertPermutation(int[] rank) {
        // Values must be 0..length-1. A -1 from rankOf throws, and duplicate values overwrite each
        // other.
        int[] inverseRank = new int[rank.length];
        for (int i=0; i<rank.length; i++) {
            inverseRank[rank[i]] = i;
        }
        return inverseRank;
    }
    
    /**
     * computes min and maxes of given int series, returned as a two-tuple
     * (of kind min,max)
     * @param series int series
     * @return int[] min,max
     */
    public static int[] minMaxPairInt(int[] series) {
        // An empty series throws. The else-if is enough because both ends start at series[0].
        int[] pair = new int[] {series[0], series[0]};
        for (int i=1; i<series.length; i++) {
            if (pair[0] > series[i]) {
                pair[0] = series[i];
            }
            else if (pair[1] < series[i]) {
                pair[1] = series[i];
            }
        }
        return pair;
    }
}
