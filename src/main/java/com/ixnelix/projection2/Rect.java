/*
 * Plain holder of left, top, right and bottom coordinates as doubles.
 */
package com.ixnelix.projection2;

class Rect {
    double left, top, right, bottom;
    Rect(double l, double t, double r, double b) {
        left = l; top = t; right = r; bottom = b;
    }
}
