/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls UnpackedComplexOpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.complex;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class UnpackedComplexOpImage extends PointOpImage {

    public UnpackedComplexOpImage(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3, kc p4) {
        super(p0, p3, p2, true);
    }
}
