/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * mc and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

public class mc extends lc {

    public byte[] a(int p0) {
        return null;
    }

    public byte[][] b() {
        return null;
    }

    public int f(int p0) {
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

    public int[] l() {
        return null;
    }
}
