/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls nf (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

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
