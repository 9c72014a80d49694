/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * q and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai.a;

public class q {

    public q(String p0, int p1) {
    }
}
