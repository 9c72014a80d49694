/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls Config (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.internal;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class Config {

    public Exception apply(PlanarImage p0, Point[] p1, Raster[] p2, int p3, int p4, Object p5) {
        return null;
    }

    public LinkedList getQueue(boolean p0) {
        return null;
    }

    public Vector getWorkers(boolean p0) {
        return null;
    }
}
