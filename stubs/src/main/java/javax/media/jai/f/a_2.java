/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * a_2 and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai.f;

public class a_2 {

    public a_2(String p0) {
    }

    public String a() {
        return null;
    }
}
