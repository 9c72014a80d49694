/*
 * Stand-in for JAI's InterpolationBicubic2 (the bundled copy's javax.media.jai.hc): the
 * cubic convolution of four samples with a = -1, with 8 bits of subsample position.
 */
package javax.media.jai;

public class hc extends Interpolation {

    public hc() {
        super(4, 4, 1, 2, 1, 2, 8, 8);
    }

    public int interpolateH(int[] samples, int xfrac) {
        return (int) Math.round(gc.cubic(samples[0], samples[1], samples[2], samples[3],
            xfrac / (double) (1 << subsampleBitsH), -1));
    }

    public float interpolateH(float[] samples, float xfrac) {
        return (float) gc.cubic(samples[0], samples[1], samples[2], samples[3], xfrac, -1);
    }

    public double interpolateH(double[] samples, float xfrac) {
        return gc.cubic(samples[0], samples[1], samples[2], samples[3], xfrac, -1);
    }
}
