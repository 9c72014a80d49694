/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls c (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai.e;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class c {

    public static b_2 a(PlanarImage p0, Rectangle p1) {
        return null;
    }
}
