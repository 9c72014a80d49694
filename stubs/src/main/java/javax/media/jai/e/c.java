/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * c and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai.e;

import java.awt.Rectangle;

import javax.media.jai.PlanarImage;

public class c {

    public static b_2 a(PlanarImage p0, Rectangle p1) {
        return null;
    }
}
