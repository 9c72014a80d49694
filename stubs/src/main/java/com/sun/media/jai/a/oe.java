/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls oe (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.a;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class oe extends PointOpImage {

    public oe(RenderedImage p0, RenderingHints p1, ImageLayout p2, int[] p3) {
        super(p0, p2, p1, true);
    }
}
