/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ROIOpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ROIOpImage extends PointOpImage {

    public ROIOpImage(RenderedImage p0, ROI p1, int p2, int p3, int p4, int p5, boolean p6, int p7) {
        super(p0, null, null, true);
    }
}
