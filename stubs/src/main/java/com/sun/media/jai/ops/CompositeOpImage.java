/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls CompositeOpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class CompositeOpImage extends PointOpImage {

    public CompositeOpImage(RenderedImage p0, RenderedImage p1, RenderingHints p2, ImageLayout p3) {
        super(p0, p1, p3, p2, true);
    }
}
