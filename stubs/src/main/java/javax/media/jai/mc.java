/*
 * Stand-in for a class of JAI's implementation that the bundled JAI copy calls mc (plain:
 * the members the copy calls, doing nothing of their own).
 */
package javax.media.jai;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.awt.image.renderable.*;
import java.util.*;
import javax.media.jai.*;

public class mc extends lc {

    public byte[] a(int p0) {
        return null;
    }

    public byte[][] b() {
        return null;
    }

    public int f(int p0) {
        return 0;
    }

    public int[] h() {
        return null;
    }

    public int i() {
        return 0;
    }

    public int j() {
        return 0;
    }

    public int k() {
        return 0;
    }

    public int[] l() {
        return null;
    }
}
