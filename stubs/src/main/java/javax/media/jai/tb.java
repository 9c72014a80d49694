/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * tb and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

public class tb {

    public tb(String p0, int p1) {
    }

    public int b() {
        return 0;
    }
}
