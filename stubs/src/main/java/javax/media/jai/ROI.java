/*
 * Stand-in for JAI's javax.media.jai.ROI (the bundled copy also calls it
 * javax.media.jai.we): a region of interest, here held as a java.awt.geom.Area.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public class ROI {

    protected final Area area;

    public ROI(Shape shape) {
        area = new Area(shape);
    }

    public Rectangle getBounds() {
        return area.getBounds();
    }

    public boolean intersects(int x, int y, int w, int h) {
        return area.intersects(x, y, w, h);
    }

    public boolean contains(int x, int y, int w, int h) {
        return area.contains(x, y, w, h);
    }

    public ROI intersect(ROI other) {
        Area a = new Area(area);
        a.intersect(other.area);
        return new ROI(a);
    }

    public ROI transform(AffineTransform at) {
        return new ROI(area.createTransformedArea(at));
    }
}
