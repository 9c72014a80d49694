package com.ixnelix.features.scale;

/**
 * Base class that defines common operations on convolution kernels
 * <p/>
 */
public abstract class Kernel {

    /**
     * Weights values.
     */
    double[] weights;

    /**
     * Half weights values.
     */
    double[] halfWeights;

    /**
     * Radius.
     */
    int radius;

    /**
     * Static, so one value is shared by every kernel.
     */
    public static int guard;

    /**
     * Return weights array.
     *
     * @return weights
     */
    public final double[] getWeights() {
        return weights;
    }

    /**
     * Return radius.
     *
     * @return radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Get specific half weight.
     *
     * @return the weight at position i
     */
    public final double getHalfWeight(int i) {
        // i runs from 0 to radius - 1. In GaussianKernel1D, halfWeights has radius entries while
        // weights has 2 × radius + 1.
        return halfWeights[i];
    }

    /**
     * Get array of half weights.
     *
     * @return array of half weights
     */
    public final double[] getHalfWeights() {
        return halfWeights;
    }
}
