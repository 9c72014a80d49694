/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * nf and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

public class nf extends kf {

    public float[] a() {
        return null;
    }

    public float[] b() {
        return null;
    }

    public double d() {
        return 0;
    }

    public double e() {
        return 0;
    }

    public double f() {
        return 0;
    }

    public double g() {
        return 0;
    }
}
