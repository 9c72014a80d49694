/*
 * Stand-in for JAI's javax.media.jai.ROIShape: a region of interest given by a shape.
 */
package javax.media.jai;

import java.awt.Shape;

public class ROIShape extends ROI {

    public ROIShape(Shape shape) {
        super(shape);
    }
}
