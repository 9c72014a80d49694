/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls lf (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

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
