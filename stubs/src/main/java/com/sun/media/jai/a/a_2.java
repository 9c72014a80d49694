/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls a_2 (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.a;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class a_2 {

    public static String a(String p0) {
        return null;
    }
}
