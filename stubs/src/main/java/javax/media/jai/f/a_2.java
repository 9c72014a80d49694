/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls a_2 (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai.f;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class a_2 {

    public a_2(String p0) {
    }

    public String a() {
        return null;
    }
}
