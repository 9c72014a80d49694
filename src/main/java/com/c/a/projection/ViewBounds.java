/*
 * Holds a start and end position with an active flag, initially true.
 */
package com.c.a.projection;

class ViewBounds {
    private final PanoramaRenderer context;

    double start;
    double end;
    boolean active;

    ViewBounds(PanoramaRenderer context) {
        this.context = context;
        active = true;
    }
}
