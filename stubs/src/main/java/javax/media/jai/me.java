/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * me and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class me {

    public me(Raster p0, Rectangle p1, oe p2, Object p3) {
    }

    public me(WritableRaster p0, Rectangle p1, oe p2, Object p3) {
    }

    public Object f(int p0) {
        return null;
    }

    public int g(int p0) {
        return 0;
    }

    public int o() {
        return 0;
    }

    public int p() {
        return 0;
    }

    public int q() {
        return 0;
    }

    public void t() {
    }

    public boolean u() {
        return false;
    }

    public void v() {
    }
}
