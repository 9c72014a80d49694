/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls rc (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.a;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class rc extends PointOpImage {

    public rc(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3) {
        super(p0, p3, p2, true);
    }
}
