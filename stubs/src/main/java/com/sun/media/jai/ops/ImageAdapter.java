/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ImageAdapter (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ImageAdapter extends PointOpImage {

    public ImageAdapter(RenderedImage p0, RenderingHints p1, ImageLayout p2, tb p3, boolean p4, tb p5) {
        super(p0, p2, p1, true);
    }

    public static boolean isCompatible(SampleModel p0) {
        return false;
    }
}
