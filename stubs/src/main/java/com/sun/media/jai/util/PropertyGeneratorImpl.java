/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * PropertyGeneratorImpl and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package com.sun.media.jai.util;

public class PropertyGeneratorImpl {

    public PropertyGeneratorImpl(String[] p0, Class[] p1, Class[] p2) {
    }

    public void validate(String p0, Object p1) {
    }
}
