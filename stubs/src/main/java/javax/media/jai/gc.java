/*
 * Stand-in for JAI's InterpolationBicubic (the bundled copy's javax.media.jai.gc): the
 * cubic convolution of four samples (a = -0.5), with 8 bits of subsample position.
 */
package javax.media.jai;

public class gc extends Interpolation {

    public gc() {
        super(4, 4, 1, 2, 1, 2, 8, 8);
    }

    public int interpolateH(int[] samples, int xfrac) {
        return (int) Math.round(cubic(samples[0], samples[1], samples[2], samples[3],
            xfrac / (double) (1 << subsampleBitsH), -0.5));
    }

    public float interpolateH(float[] samples, float xfrac) {
        return (float) cubic(samples[0], samples[1], samples[2], samples[3], xfrac, -0.5);
    }

    public double interpolateH(double[] samples, float xfrac) {
        return cubic(samples[0], samples[1], samples[2], samples[3], xfrac, -0.5);
    }

    // Cubic convolution at t (0..1) between s1 and s2
    static double cubic(double s0, double s1, double s2, double s3, double t, double a) {
        return s0 * w(1 + t, a) + s1 * w(t, a) + s2 * w(1 - t, a) + s3 * w(2 - t, a);
    }

    private static double w(double x, double a) {
        return x <= 1 ? ((a + 2) * x - (a + 3)) * x * x + 1 : ((a * x - 5 * a) * x + 8 * a) * x - 4 * a;
    }
}
