/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls RotateBicubic2OpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class RotateBicubic2OpImage extends PointOpImage {

    public RotateBicubic2OpImage(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3, AffineTransform p4, Interpolation p5, double[] p6) {
        super(p0, p3, p2, true);
    }
}
