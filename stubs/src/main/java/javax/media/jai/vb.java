/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * vb and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

public class vb {

    public vb(int[] p0, double[] p1, double[] p2) {
    }

    public int a(int p0) {
        return 0;
    }

    public int d() {
        return 0;
    }

    public int[][] e() {
        return null;
    }
}
