/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ImageOperator (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ImageOperator extends PointOpImage {

    public ImageOperator(RenderedImage p0, RenderingHints p1, ImageLayout p2) {
        super(p0, p2, p1, true);
    }
}
