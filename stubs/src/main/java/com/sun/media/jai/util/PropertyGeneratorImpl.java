/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls PropertyGeneratorImpl (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.util;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class PropertyGeneratorImpl {

    public PropertyGeneratorImpl(String[] p0, Class[] p1, Class[] p2) {
    }

    public void validate(String p0, Object p1) {
    }
}
