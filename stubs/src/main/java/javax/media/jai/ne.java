/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * ne and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

import java.awt.image.SampleModel;

public class ne {

    public static SampleModel a(SampleModel p0, int p1, int p2, int p3, int p4) {
        return null;
    }
}
