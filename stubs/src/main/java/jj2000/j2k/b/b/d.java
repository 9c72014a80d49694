/*
 * Stand-in for the JJ2000 image data source that the Image I/O plug-in copy's JPEG 2000
 * image reads its tiling from: tile width g(), tile height h(), tile grid origin a(Point).
 */
package jj2000.j2k.b.b;

import java.awt.Point;

public interface d {

    int g();

    int h();

    Point a(Point origin);
}
