/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls qc (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.a;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class qc extends PointOpImage {

    public qc(RenderedImage p0, BorderExtender p1, RenderingHints p2, ImageLayout p3) {
        super(p0, p3, p2, true);
    }
}
