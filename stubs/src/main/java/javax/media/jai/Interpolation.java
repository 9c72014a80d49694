/*
 * Stand-in for JAI's javax.media.jai.Interpolation (the bundled copy also calls it
 * javax.media.jai.cc): the size and padding of an interpolation kernel and its
 * subsample precision; subclasses interpolate a row of samples.
 */
package javax.media.jai;

public abstract class Interpolation {

    public static final int INTERP_NEAREST = 0;

    public static final int INTERP_BILINEAR = 1;

    public static final int INTERP_BICUBIC = 2;

    public static final int INTERP_BICUBIC_2 = 3;

    protected int width;

    protected int height;

    protected int leftPadding;

    protected int rightPadding;

    protected int topPadding;

    protected int bottomPadding;

    protected int subsampleBitsH;

    protected int subsampleBitsV;

    public Interpolation(int width, int height, int leftPadding, int rightPadding, int topPadding,
            int bottomPadding, int subsampleBitsH, int subsampleBitsV) {
        this.width = width;
        this.height = height;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.subsampleBitsH = subsampleBitsH;
        this.subsampleBitsV = subsampleBitsV;
    }

    public static Interpolation getInstance(int type) {
        switch (type) {
        case INTERP_NEAREST:
            return new dc();
        case INTERP_BILINEAR:
            return new ec();
        case INTERP_BICUBIC:
            return new gc();
        case INTERP_BICUBIC_2:
            return new hc();
        default:
            throw new IllegalArgumentException();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getSubsampleBitsH() {
        return subsampleBitsH;
    }

    public int getSubsampleBitsV() {
        return subsampleBitsV;
    }

    public abstract int interpolateH(int[] samples, int xfrac);

    public abstract float interpolateH(float[] samples, float xfrac);

    public abstract double interpolateH(double[] samples, float xfrac);
}
