/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls TranslateOpImage (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.complex;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class TranslateOpImage extends PointOpImage {

    public TranslateOpImage(RenderedImage p0, RenderingHints p1, int p2, int p3) {
        super(p0, null, p1, true);
    }
}
