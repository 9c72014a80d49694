/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ne (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ne {

    public static SampleModel a(SampleModel p0, int p1, int p2, int p3, int p4) {
        return null;
    }
}
