package com.ixnelix.features.scale;

/**
 * Class for creating a 1D Gaussian convolution kernel
 * <p/>
 */
public class GaussianKernel1D extends Kernel {

    /**
     * Constructor
     *
     * @param stddev standard deviation
     */
    public GaussianKernel1D(double stddev) {
        // 大しきい値が3σ (68 95 99.7ルール)
        radius = (int) (3 * stddev);

        // 半径分の配列を定義
        halfWeights = new double[radius];

        // 直径分の配列を定義
        weights = new double[2 * radius + 1];

        // 正規分布の逆数値を求める
        double denom = Math.sqrt(2 * Math.PI) * stddev;

        // 中心の重み (1次元ガウス関数)
        weights[radius] = 1 / denom;

        // 中心時点の初期値
        double total = weights[radius];

        for (int i = 1; i <= radius; ++i) {
            double iner = i / stddev;
            double value = Math.exp(-0.5 * iner * iner) / denom;
            total += 2 * value;
            weights[radius - i] = value;
            weights[radius + i] = value;
        }

        // halfWeights[i] is total divided by the sum of the weights after index i. With radius 3,
        // halfWeights[0] is total / (total − weights[0]). Each ratio is at least 1.
        double sum = total;

        // 合計と、位置iより後ろの重みの和との比
        for (int i = 0; i < radius; ++i) {
            sum -= weights[i];
            halfWeights[i] = total / sum;
        }
    }
}
