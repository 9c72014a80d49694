/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * lc and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

import java.awt.image.SampleModel;

public class lc {

    protected lc() {
    }

    public lc(byte[][] p0) {
    }

    public byte[] a(int p0) {
        return null;
    }

    public SampleModel a(SampleModel p0, int p1, int p2) {
        return null;
    }

    public byte[][] b() {
        return null;
    }

    public short[] b(int p0) {
        return null;
    }

    public int[] c(int p0) {
        return null;
    }

    public float[] d(int p0) {
        return null;
    }

    public double[] e(int p0) {
        return null;
    }

    public int f(int p0) {
        return 0;
    }

    public int g(int p0) {
        return 0;
    }

    public int[] h() {
        return null;
    }

    public int i() {
        return 0;
    }

    public int j() {
        return 0;
    }

    public int k() {
        return 0;
    }
}
