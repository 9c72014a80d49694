/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls me (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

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
