package com.ixnelix.features.scale;

/**
 * Class for creating a 2D gaussian convolution kernel
 */
public class GaussianKernel2D {
    private double[] radius;
    private double[] weights1D;
    private int weights2D;
    private double total;

    /**
     * Constructor
     *
     * @param stddev standard deviation
     */
    public GaussianKernel2D(double stddev) {
        // 大しきい値が3σ (68 95 99.7ルール)
        weights2D = (int) (3 * stddev);

        // 正規分布の1Dのカーネル配列を定義
        weights1D = new double[2 * weights2D + 1];

        // 正規分布の2Dのカーネル配列を定義
        radius = new double[weights1D.length * weights1D.length];

        // 正規分布の逆数値を求める
        double denom = Math.sqrt(2 * Math.PI) * stddev;

        // 中心の重み (1次元ガウス関数)
        total = weights1D[weights2D] = 1 / denom;

        // Fills both sides of the centre with the same value. total ends as the sum of the 1D
        // weights and is not normalized to one. With stddev 1.0, weights2D is 3 and the kernel is
        // 7 wide.
        for (int i = 1; i <= weights2D; ++i) {
            double iner = i / stddev;
            double a = Math.exp(-0.5 * Math.pow(iner, 2)) / denom;
            weights1D[weights2D - i] = a;
            weights1D[weights2D + i] = a;
            total += 2 * a;
        }

        // Each (x, y) with x < y ≤ weights2D is mirrored to eight cells and each diagonal cell to
        // four, so every cell of the width × width array gets the product of two weights1D
        // entries.
        int width = weights1D.length;
        int lastWIndex = width - 1;
        // 対称性を利用して2Dカーネルの8箇所に同じ重みを書き込む
        for (int y = 0; y <= weights2D; ++y) {
            for (int x = 0; x < y; ++x) {
                radius[width * y + x] = weights1D[x] * weights1D[y];
                radius[width * y + lastWIndex - x] = weights1D[x]
                        * weights1D[y];
                radius[width * x + y] = weights1D[x] * weights1D[y];
                radius[width * x + lastWIndex - y] = weights1D[x]
                        * weights1D[y];
                radius[width * (lastWIndex - y) + x] = weights1D[x]
                        * weights1D[y];
                radius[width * (lastWIndex - y) + lastWIndex - x] = weights1D[x]
                        * weights1D[y];
                radius[width * (lastWIndex - x) + y] = weights1D[x]
                        * weights1D[y];
                radius[width * (lastWIndex - x) + lastWIndex - y] = weights1D[x]
                        * weights1D[y];
            }
            radius[width * y + y] = weights1D[y] * weights1D[y];
            radius[width * y + lastWIndex - y] = weights1D[y]
                    * weights1D[y];
            radius[width * (lastWIndex - y) + y] = weights1D[y]
                    * weights1D[y];
            radius[width * (lastWIndex - y) + lastWIndex - y] = weights1D[y]
                    * weights1D[y];
        }
    }

    /**
     * Get kernel radius
     *
     * @return the kernel radius
     */
    public final int getRadius() {
        // weights2D holds the half-width. A stddev below 1/3 gives 0, which makes a single-cell
        // kernel.
        return weights2D;
    }

    /**
     * Get sum of all kernel coefficients
     *
     * @return the sum of all kernel coefficients
     */
    public final double getTotal() {
        // This is the 1D sum; the 2D array sums to its square.
        return total;
    }

    /**
     * Get kernel coefficients as 2D array
     *
     * @return the kernel coefficients
     */
    public double[] getWeights2D() {
        // The internal array is returned, so writes by callers change the kernel.
        return radius;
    }

    /**
     * Get kernel coefficients as 1D array
     *
     * @return the kernel coefficients
     */
    public double[] getWeights1D() {
        return weights1D;
    }
}
