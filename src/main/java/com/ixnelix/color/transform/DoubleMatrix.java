/*
 * Wraps a private two-dimensional array of doubles as its only state.
 */
package com.ixnelix.color.transform;

public class DoubleMatrix {
    private double[][] values;
}
