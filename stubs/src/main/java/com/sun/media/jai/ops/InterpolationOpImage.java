/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls InterpolationOpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class InterpolationOpImage extends PointOpImage {

    public InterpolationOpImage(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3, javax.media.jai.a.s p4, int p5) {
        super(p0, p3, p2, true);
    }
}
