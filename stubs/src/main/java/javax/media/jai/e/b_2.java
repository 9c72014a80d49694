/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls b_2 (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai.e;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class b_2 {

    public void a(int p0, int p1, int[] p2) {
    }
}
