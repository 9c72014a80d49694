/*
 * Stand-in for JAI's InterpolationBilinear (the bundled copy's javax.media.jai.ec): the
 * straight line between two samples, with 8 bits of subsample position.
 */
package javax.media.jai;

public class ec extends Interpolation {

    public ec() {
        super(2, 2, 0, 1, 0, 1, 8, 8);
    }

    public int interpolateH(int[] samples, int xfrac) {
        return samples[0] + ((samples[1] - samples[0]) * xfrac >> subsampleBitsH);
    }

    public float interpolateH(float[] samples, float xfrac) {
        return samples[0] + (samples[1] - samples[0]) * xfrac;
    }

    public double interpolateH(double[] samples, float xfrac) {
        return samples[0] + (samples[1] - samples[0]) * xfrac;
    }
}
