/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ComplexRowProcessor (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.complex;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ComplexRowProcessor {

    public void getData(int p0, Object p1, int p2, int p3, Object p4, int p5, int p6) {
    }

    public void setData(int p0, Object p1, int p2, int p3, Object p4, int p5, int p6, int p7) {
    }

    public void setLength(int p0) {
    }

    public void transform() {
    }
}
