/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls Detail (plain:
 * the members the copy calls, doing nothing of their own).
 */
package com.sun.media.jai.internal;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class Detail {
}
