package com.ixnelix.kernel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MatrixTest {

    @Test
    void upsampleKeepsEachValueAndFillsTheMidpointsBetweenThem() {
        // 3 wide, 2 high: a plane, so every midpoint lies on it too
        Matrix m = new Matrix(new double[] {0, 2, 4, 6, 8, 10}, 3, 2).upsample();
        assertArrayEquals(new double[] {0, 1, 2, 3, 4, 3, 4, 5, 6, 7, 6, 7, 8, 9, 10}, m.getData(), 1e-12);
    }

    @Test
    void transformKeepsAnEvenMatrixEvenUpToTheLastColumnAndRow() {
        // sigma 1 gives radius 3; the clipped kernels at the borders are scaled back to the full kernel's weight.
        // 10 wide and 7 high: the columns end after 7 values, not 10
        double[] even = new double[70];
        Arrays.fill(even, 1);
        Matrix m = new Matrix(even, 10, 7).transform(new GaussianKernel1D(1));
        Arrays.fill(even, m.get(3, 3));
        assertArrayEquals(even, m.getData(), 1e-12);
    }
}
