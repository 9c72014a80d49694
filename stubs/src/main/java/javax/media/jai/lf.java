/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * lf and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

public class lf extends kf {

    public int a() {
        return 0;
    }

    public int b() {
        return 0;
    }

    public int c() {
        return 0;
    }

    public int d() {
        return 0;
    }

    public int e() {
        return 0;
    }

    public int f() {
        return 0;
    }

    public float[] g() {
        return null;
    }

    public float[] h() {
        return null;
    }
}
