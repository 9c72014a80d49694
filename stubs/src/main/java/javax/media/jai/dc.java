/*
 * Stand-in for JAI's InterpolationNearest (the bundled copy's javax.media.jai.dc): the
 * nearest sample.
 */
package javax.media.jai;

public class dc extends Interpolation {

    public dc() {
        super(1, 1, 0, 0, 0, 0, 0, 0);
    }

    public int interpolateH(int[] samples, int xfrac) {
        return samples[0];
    }

    public float interpolateH(float[] samples, float xfrac) {
        return samples[0];
    }

    public double interpolateH(double[] samples, float xfrac) {
        return samples[0];
    }
}
