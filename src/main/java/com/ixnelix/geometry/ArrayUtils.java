/*
 * Static helpers over int and double arrays: finding a minimum and maximum, testing bounds,
 * marking steps of zero, and building rank and inverse-permutation arrays. The min and max helpers
 * read values[0] first, so an empty array throws ArrayIndexOutOfBoundsException.
 */
package com.ixnelix.geometry;

import java.util.Arrays;

public class ArrayUtils {
	/**
	 * output[0] is always false; index i is true when values[i] − values[i−1] counts as zero under
	 * Coordinates.doublesEqual.
	 */
	public static boolean[] markZeroSteps(double[] values){
		boolean[] output = new boolean[values.length];
		for(int i = 1;i<values.length;i++){
			boolean tmp = Coordinates.doublesEqual(values[i]-values[i-1],0);
			if(tmp) output[i] = true;
		}
		return output;
	}
	
	public static boolean allAtLeast(int[] values, int threshold){
		for(int cell : values){
			if(cell<threshold) return false;
		}
		return true;
	}
	
	public static boolean allAtMost(int[] values, int threshold){
		for(int cell : values){
			if(cell>threshold) return false;
		}
		return true;
	}
	
	public static double[] minMax(double[] values){
		// Both slots start at values[0], so the else-if can skip the maximum check once a value
		// has lowered the minimum.
		double[] output = new double[]{values[0],values[0]};
		for(int i = 1;i<values.length;i++){
			if(output[0]>values[i]) output[0] = values[i];
			else if(output[1]<values[i]) output[1] = values[i];
		}
		return output;
	}
	
	public static int[] minMaxInt(int[] values){
		int[] output = new int[]{values[0],values[0]};
		for(int i = 1;i<values.length;i++){
			if(output[0]>values[i]) output[0] = values[i];
			else if(output[1]<values[i]) output[1] = values[i];
		}
		return output;
	}
	
	public static int min(int[] values){
		int output = values[0];
		for(int i = 1;i<values.length;i++){
			if(output>values[i]) output = values[i];
		}
		return output;
	}
	
	public static int max(int[] values){
		int output = values[0];
		for(int i = 1;i<values.length;i++){
			if(output<values[i]) output = values[i];
		}
		return output;
	}
	
	// sorts values in place and returns, for each original value, its index in the sorted array;
	// equal values get distinct indices, -1 when none is left
	public static int[] sortedIndices(double[] values){
		int[] output = new int[values.length];
		double[] tmp = new double[values.length];
		// The unsorted copy is kept because Arrays.sort below reorders the caller's array.
		System.arraycopy(values, 0, tmp, 0, values.length);
		Arrays.sort(values);
		double[] tmp2 = new double[values.length];
		// Reading index 0 here makes an empty input throw.
		tmp2[0] = values[0];
		boolean[] taken = new boolean[values.length];
		for(int i = 0;i<values.length;i++){
			// With duplicates, binarySearch may land on any equal entry, so a slot already taken
			// is resolved by scanning left first and then right. For {2, 1, 2} sorted to {1, 2,
			// 2}, if both 2s hit index 1, the second scans left to 1 (not equal), then right to 2,
			// giving {1, 0, 2}.
			output[i] = Arrays.binarySearch(values, tmp[i]);
			if(taken[output[i]]){
				int move1 = output[i]-1;
				int move2 = output[i]+1;
				boolean active = true;
				boolean increase = false;
				while(active){
					if(move1>=0&&!increase&&values[move1]==tmp[i]){
						if(!taken[move1]){
							output[i] = move1;
							taken[move1] = true;	
							active = false;
						}
						else{
							move1--;
						}
					}
					else increase = true;
					if(active&&increase){
						if(move2<values.length&&values[move2]==tmp[i]){
							if(!taken[move2]){
								output[i] = move2;
								taken[move2] = true;	
								active = false;
							}
							else{
								move2++;
							}
						}
						else{
							active = false;
							output[i] = -1;
						}
					}
				}
			}
			else{
				taken[output[i]] = true;
			}
		}
		return output;
	}
	
	/**
	 * Expects a permutation of 0..n−1; for {2, 0, 1} it gives {1, 2, 0}. A −1 entry throws, and
	 * for duplicate entries the later position wins.
	 */
	public static int[] inverse(int[] indices){
		int[] output = new int[indices.length];
		for(int i = 0;i<indices.length;i++){
			output[indices[i]] = i;
		}
		return output;
	}
}
