/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * Config and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package com.sun.media.jai.internal;

import java.awt.Point;
import java.awt.image.Raster;
import java.util.LinkedList;
import java.util.Vector;

import javax.media.jai.PlanarImage;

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
