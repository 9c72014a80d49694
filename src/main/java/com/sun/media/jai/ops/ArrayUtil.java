package com.sun.media.jai.ops;

/**
 * Some utility methods that operations in this package need in order
 * to process arrays and array parameters.
 */
final class ArrayUtil {

    /**
     * Pad an <code>int</code> array to a given length by repeating
     * the first element of the input; otherwise return a copy of it.
     *
     * @param input  The input array
     * @param length The length to be padded to
     */
    static final int[] padIntArray(final int[] input,
                                   final int length) {
	int[] output = null;

	if (input.length < length) {
	    output = new int[length];
	    for (int i=0; i<length; i++) {
		output[i] = input[0];
	    }
	} else {
	    output = (int[])input.clone();
	}

	return output;
    }

    /**
     * Pad an <code>double</code> array to a given length by repeating
     * the first element of the input; otherwise return a copy of it.
     *
     * @param input  The input array
     * @param length The length to be padded to
     */
    static final double[] padDoubleArray(final double[] input,
					 final int length) {
	double[] output = null;

	if (input.length < length) {
	    output = new double[length];
	    for (int i=0; i<length; i++) {
		output[i] = input[0];
	    }
	} else {
	    output = (double[])input.clone();
	}

	return output;
    }

}
