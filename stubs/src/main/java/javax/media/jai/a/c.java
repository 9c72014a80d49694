/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls c (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai.a;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class c implements PropertyGenerator {
}
