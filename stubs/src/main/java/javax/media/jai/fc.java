/*
 * Stand-in for JAI's InterpolationTable (the bundled copy's javax.media.jai.fc): an
 * interpolation by tables of kernel values, with their precision bits. The copy only reads
 * its tables; nothing in it makes one.
 */
package javax.media.jai;

public abstract class fc extends Interpolation {

    protected int precisionBits;

    protected int[] dataHi;

    protected int[] dataVi;

    protected float[] dataHf;

    protected float[] dataVf;

    protected double[] dataHd;

    protected double[] dataVd;

    public fc(int width, int height, int leftPadding, int topPadding, int subsampleBitsH, int subsampleBitsV) {
        super(width, height, leftPadding, width - leftPadding - 1, topPadding, height - topPadding - 1,
            subsampleBitsH, subsampleBitsV);
    }

    public int j() {
        return precisionBits;
    }

    public int[] k() {
        return dataHi;
    }

    public int[] l() {
        return dataVi;
    }

    public float[] m() {
        return dataHf;
    }

    public float[] n() {
        return dataVf;
    }

    public double[] o() {
        return dataHd;
    }

    public double[] p() {
        return dataVd;
    }
}
