/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls vb (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class vb {

    public vb(int[] p0, double[] p1, double[] p2) {
    }

    public int a(int p0) {
        return 0;
    }

    public int d() {
        return 0;
    }

    public int[][] e() {
        return null;
    }
}
