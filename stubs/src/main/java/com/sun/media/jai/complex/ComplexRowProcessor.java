/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * ComplexRowProcessor and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package com.sun.media.jai.complex;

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
