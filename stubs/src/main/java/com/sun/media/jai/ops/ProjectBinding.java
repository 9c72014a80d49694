/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls ProjectBinding (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.ops;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class ProjectBinding extends com.sun.media.jai.complex.ComplexRowProcessor {

    public ProjectBinding(boolean p0, Integer p1, int p2) {
    }
}
