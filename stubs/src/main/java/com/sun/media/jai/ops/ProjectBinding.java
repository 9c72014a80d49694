/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * ProjectBinding and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package com.sun.media.jai.ops;

public class ProjectBinding extends com.sun.media.jai.complex.ComplexRowProcessor {

    public ProjectBinding(boolean p0, Integer p1, int p2) {
    }
}
